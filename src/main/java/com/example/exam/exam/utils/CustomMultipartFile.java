/*
 * Presents a file on disk as an uploaded MultipartFile, so code that takes uploads can also take a
 * local file. Each call reads the file again, and no content is held in memory.
 */
package com.example.exam.exam.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.springframework.web.multipart.MultipartFile;

/**
 * 把本地文件包装成 MultipartFile
 */
public class CustomMultipartFile implements MultipartFile {
    private final File file;

    public CustomMultipartFile(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getOriginalFilename() {
        return file.getName();
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // A missing file also counts as empty, since File.length gives 0 for it.
        return file.length() == 0;
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public byte[] getBytes() throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The caller owns the returned stream and must close it.
        return new FileInputStream(file);
    }

    @Override
    public void transferTo(File dest) throws IOException {
        // An existing destination file is overwritten instead of making the copy fail.
        Files.copy(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
