/*
 * Dumps one database into a single SQL script that can be replayed. export opens one connection
 * and one writer, selects the schema, then writes each table definition followed by its rows as
 * INSERT statements, then views, triggers and stored routines. All of this sits between statements
 * that turn foreign key checks off and back on, so rows can load in any table order. Every helper
 * shares the same connection and writer. Object names are wrapped in backticks with any inner
 * backtick doubled.
 */
package com.example.exam.exam.utils.mysql;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

public class MySQLExporterUtil {
    // 配置参数
    private final String databaseName;
    private final String jdbcUrl;
    private final String user;
    private final String password;
    private final String outputFilePath;  // 输出 SQL 文件路径

    public MySQLExporterUtil(String databaseName, String user, String password, String outputFilePath) {
        this.databaseName = databaseName;
        // Only the database name varies; host, port, SSL and server timezone are fixed in the URL.
        this.jdbcUrl = "jdbc:mysql://localhost:48086/" + databaseName +"?useSSL=false&serverTimezone=Asia/Shanghai";
        this.user = user;
        this.password = password;
        this.outputFilePath = outputFilePath;
    }

    public void export() {
        // 确保输出文件的父目录存在
        File outputFile = new File(outputFilePath);
        File parentDir = outputFile.getParentFile();
        // A bare file name has no parent, so nothing is created and the file lands in the working
        // directory.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();  // 创建目录
        }

        // The writer opens in overwrite mode, so an existing file is truncated here. Both
        // resources close in reverse order, writer first, when the block exits.
        try (Connection conn = DriverManager.getConnection(jdbcUrl, user, password);
             FileWriter writer = new FileWriter(outputFile)) {

            // 清空文件内容（如果文件已存在）
            if (outputFile.exists()) {
                try (FileWriter fw = new FileWriter(outputFile, false)) {
                } catch (IOException e) {
                    throw new RuntimeException("无法清空文件内容: " + outputFilePath, e);
                }
            }

            // 切换到目标数据库
            switchDatabase(conn);

            // 关闭外键约束
            writer.write("SET FOREIGN_KEY_CHECKS=0;\n\n");

            // 导出表结构和数据
            exportTables(conn, writer);

            // 导出视图结构
            exportViews(conn, writer);

            // 导出触发器和存储过程
            exportTriggers(conn, writer);
            exportProcedures(conn, writer);

            // 启用外键约束
            writer.write("\nSET FOREIGN_KEY_CHECKS=1;\n");

            // 打印成功信息
            System.out.println("导出成功！文件路径: " + outputFile);

        } catch (Exception e) {
            e.printStackTrace();
            // Any SQL or I/O failure is printed and rethrown unchecked. Whatever was written
            // before the failure stays in the file.
            throw new RuntimeException("导出失败: " + outputFilePath, e);
        }
    }

    private void switchDatabase(Connection conn) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            // Doubling backticks keeps the name as one identifier, e.g. a`b becomes `a``b`.
            stmt.execute("USE `" + databaseName.replace("`", "``") + "`");
        }
    }

    private void exportTables(Connection conn, FileWriter writer) throws SQLException, IOException {
        DatabaseMetaData meta = conn.getMetaData();
        // On MySQL the catalog argument is the schema. The pattern "%" matches every name, and the
        // type filter "TABLE" leaves views for exportViews.
        try (ResultSet tables = meta.getTables(databaseName, null, "%", new String[]{"TABLE"})) {
            while (tables.next()) {
                String tableName = tables.getString("TABLE_NAME");
                // Each table's data follows its own CREATE statement, so a replay creates a table
                // before filling it.
                writer.write(getCreateTableSQL(conn, tableName) + ";\n\n");
                exportTableData(conn, tableName, writer);
            }
        }
    }

    private String getCreateTableSQL(Connection conn, String tableName) throws SQLException {
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SHOW CREATE TABLE `" + tableName.replace("`", "``") + "`")) {
            // If no row comes back, the result is an empty string and the script gets a lone ";".
            return rs.next() ? rs.getString("Create Table") : "";
        }
    }

    private void exportTriggers(Connection conn, FileWriter writer) throws SQLException, IOException {
        List<String> triggers = getAllTriggers(conn);
        for (String trigger : triggers) {
            String ddl = getTriggerDDL(conn, trigger);
            // DELIMITER ;; lets semicolons inside the trigger body pass through when the script is
            // replayed by the mysql client; the delimiter is reset afterwards.
            writer.write("DELIMITER ;;\n" + ddl + ";;\nDELIMITER ;\n\n");
        }
    }

    /**
     * Writes one INSERT per row and repeats the full column list each time, so an empty table
     * writes nothing.
     */
    private void exportTableData(Connection conn, String tableName, FileWriter writer) throws SQLException, IOException {
        String query = "SELECT * FROM `" + tableName.replace("`", "``") + "`";
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(query)) {
            ResultSetMetaData metaData = rs.getMetaData();
            int columnCount = metaData.getColumnCount();
            while (rs.next()) {
                StringBuilder sb = new StringBuilder("INSERT INTO `" + tableName.replace("`", "``") + "` (");
                for (int i = 1; i <= columnCount; i++) {
                    // The last column closes the list and opens VALUES, e.g. id,name gives (`id`,
                    // `name`) VALUES (.
                    sb.append("`").append(metaData.getColumnName(i).replace("`", "``")).append(i < columnCount ? "`, " : "`) VALUES (");
                }
                for (int i = 1; i <= columnCount; i++) {
                    // NULL is detected through getString. Byte arrays become hex literals, e.g.
                    // {1,255} gives X'01ff'. Every other value, numbers included, is quoted after
                    // doubling backslashes and single quotes, e.g. O'B\x becomes 'O''B\\x'.
                    sb.append(rs.getString(i) == null ? "NULL" : rs.getObject(i) instanceof byte[] bytes ? "X'" + HexFormat.of().formatHex(bytes) + "'"
                                    : "'" + rs.getString(i).replace("\\", "\\\\").replace("'", "''") + "'")
                            .append(i < columnCount ? ", " : ");\n");
                }
                writer.write(sb.toString());
            }
        }
    }

    private void exportViews(Connection conn, FileWriter writer) throws SQLException, IOException {
        DatabaseMetaData meta = conn.getMetaData();
        // Same listing as exportTables, restricted to the "VIEW" type.
        try (ResultSet views = meta.getTables(databaseName, null, "%", new String[]{"VIEW"})) {
            while (views.next()) {
                String viewName = views.getString("TABLE_NAME");
                writer.write(getCreateViewSQL(conn, viewName) + ";\n\n");
            }
        }
    }

    private String getCreateViewSQL(Connection conn, String viewName) throws SQLException {
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SHOW CREATE VIEW `" + viewName.replace("`", "``") + "`")) {
            return rs.next() ? rs.getString("Create View") : "";
        }
    }

    private void exportProcedures(Connection conn, FileWriter writer) throws SQLException, IOException {
        DatabaseMetaData meta = conn.getMetaData();
        try (ResultSet procedures = meta.getProcedures(databaseName, null, "%")) {
            while (procedures.next()) {
                String procedureName = procedures.getString("PROCEDURE_NAME");
                // getProcedures 也列出函数
                String routineType = procedures.getShort("PROCEDURE_TYPE") == DatabaseMetaData.procedureReturnsResult ? "FUNCTION" : "PROCEDURE";
                writer.write("DELIMITER ;;\n" + getCreateProcedureSQL(conn, procedureName, routineType) + ";;\nDELIMITER ;\n\n");
            }
        }
    }

    private String getCreateProcedureSQL(Connection conn, String procedureName, String routineType) throws SQLException {
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SHOW CREATE " + routineType + " `" + procedureName.replace("`", "``") + "`")) {
            if (rs.next()) {
                // The third column holds the DDL for both routine kinds, so the index avoids
                // picking between the two column labels.
                return rs.getString(3);  // Create Procedure 或 Create Function
            }
        }
        return "";
    }

    private String getTriggerDDL(Connection conn, String triggerName) throws SQLException {
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SHOW CREATE TRIGGER `" + triggerName.replace("`", "``") + "`")) {
            if (rs.next()) {
                // The third column of SHOW CREATE TRIGGER is the full CREATE TRIGGER statement.
                return rs.getString(3);  // 获取触发器存储过程语句
            }
        }
        return "";
    }

    private List<String> getAllTriggers(Connection conn) throws SQLException {
        List<String> triggers = new ArrayList<>();
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SHOW TRIGGERS FROM `" + databaseName.replace("`", "``") + "`")) {
            while (rs.next()) {
                triggers.add(rs.getString("Trigger"));
            }
        }
        return triggers;
    }
}
