/*
 * Builds 64-bit ids from the milliseconds since a configurable epoch, a datacenter id, a worker id
 * and a per-millisecond sequence, and decodes those fields back out of an id. nextId is
 * synchronized and keeps lastTimestamp and sequence between calls, so calls on one instance share
 * that state. The holder class creates one shared instance with datacenter 0 and worker 0 on first
 * use.
 */
package com.example.exam.exam.utils.snowflake;

import java.time.Instant;

public class SnowflakeId {
    private static final long WORKER_ID_BITS = 5L;
    private static final long DATACENTER_ID_BITS = 5L;
    private static final long SEQUENCE_BITS = 12L;

    // max values
    private static final long MAX_WORKER_ID = 0xffffffffffffffffL ^ (0xffffffffffffffffL << WORKER_ID_BITS);
    /**
     * XOR of all ones with all ones shifted left n leaves only the low n bits set: 5 bits gives 31
     * and 12 bits gives 4095.
     */
    private static final long MAX_DATACENTER_ID = 0xffffffffffffffffL ^ (0xffffffffffffffffL << DATACENTER_ID_BITS);
    private static final long SEQUENCE_MASK = 0xffffffffffffffffL ^ (0xffffffffffffffffL << SEQUENCE_BITS);

    // left shifts
    private static final long WORKER_ID_SHIFT = SEQUENCE_BITS;
    private static final long DATACENTER_ID_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS;
    /**
     * Layout from the low end: sequence in bits 0-11, worker in 12-16, datacenter in 17-21 and the
     * timestamp from bit 22 up.
     */
    private static final long TIMESTAMP_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS + DATACENTER_ID_BITS;

    // 自定义 epoch（毫秒） 最好设成系统上线的起始时间，占 41 位
    private final long epoch;

    // instance fields
    private final long datacenterId;
    private final long workerId;
    private long lastTimestamp = -1L;
    private long sequence = 0L;

    public SnowflakeId(long datacenterId, long workerId, long epochMillis) {
        if (datacenterId < 0 || datacenterId > MAX_DATACENTER_ID) {
            throw new IllegalArgumentException("datacenterId out of range: 0.." + MAX_DATACENTER_ID);
        }
        if (workerId < 0 || workerId > MAX_WORKER_ID) {
            throw new IllegalArgumentException("workerId out of range: 0.." + MAX_WORKER_ID);
        }
        this.datacenterId = datacenterId;
        this.workerId = workerId;
        this.epoch = epochMillis;
    }

    // 常用默认走 2020-01-01 00:00:00 UTC
    public SnowflakeId(long datacenterId, long workerId) {
        this(datacenterId, workerId, Instant.parse("2020-01-01T00:00:00Z").toEpochMilli());
    }

    // 生成下一个 ID（ synchronized 保证线程安全）
    public synchronized long nextId() {
        long now = currentTime();

        // If the clock went back by 5 ms or less, sleep that long and read it again; otherwise
        // keep lastTimestamp, so ids continue in the last millisecond instead of using an earlier
        // one.
        if (now < lastTimestamp) {
            // 时钟回拨，尝试轻微等待，再若不行则用 lastTimestamp
            long offset = lastTimestamp - now;
            if (offset <= 5) {
                sleepMs(offset);
                now = currentTime();
                if (now < lastTimestamp) {
                    now = lastTimestamp;
                }
            } else {
                now = lastTimestamp;
            }
        }

        // Within one millisecond the sequence counts up; after 4095 it wraps to 0, then the loop
        // spins to the next millisecond and that millisecond starts at 0.
        if (now == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                now = waitUntilNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0L;
        }

        lastTimestamp = now;

        // The timestamp part starts at bit 22, so a large difference reaches the sign bit and the
        // long turns negative; nextIdStr prints it as unsigned.
        return ((now - epoch) << TIMESTAMP_SHIFT)
                | (datacenterId << DATACENTER_ID_SHIFT)
                | (workerId << WORKER_ID_SHIFT)
                | sequence;
    }

    // 也提供一个无符号十进制字符串返回
    public String nextIdStr() {
        return Long.toUnsignedString(nextId());
    }

    // 从 id 中还原时间戳（毫秒）
    public long extractTimestamp(long id) {
        // 先算出“相对于 epoch 的毫秒”，再加回 epoch 还原为绝对时间戳
        return (id >>> TIMESTAMP_SHIFT) + epoch;
    }

    // 提取 datacenterId
    public long extractDatacenterId(long id) {
        // Decoded values only match when the id was built with this layout, and timestamps only
        // when both instances use the same epoch.
        return (id >>> DATACENTER_ID_SHIFT) & MAX_DATACENTER_ID;
    }

    // 提取 workerId
    public long extractWorkerId(long id) {
        return (id >>> WORKER_ID_SHIFT) & MAX_WORKER_ID;
    }

    // 提取 sequence
    public long extractSequence(long id) {
        return id & SEQUENCE_MASK;
    }

    /**
     * Busy loop without sleeping; it returns the first reading strictly greater than lastTs.
     */
    private long waitUntilNextMillis(long lastTs) {
        long ts = currentTime();
        while (ts <= lastTs) {
            ts = currentTime();
        }
        return ts;
    }

    private long currentTime() {
        // 使用 System.currentTimeMillis()
        return System.currentTimeMillis();
    }

    /**
     * Restores the interrupt flag so callers can still see it; nextId carries on either way.
     */
    private void sleepMs(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The JVM initializes this class once, on the first call to getInstance, so INSTANCE is
     * created lazily and only once.
     */
    private static class Holder {
        private static final SnowflakeId INSTANCE = new SnowflakeId(0, 0);
    }

    public static SnowflakeId getInstance() {
        return Holder.INSTANCE;
    }

    // 简单测试 main
    public static void main(String[] args) {
        // Prints five ids and the timestamps decoded from them.
        SnowflakeId gen = new SnowflakeId(1, 3);
        for (int i = 0; i < 5; i++) {
            long id = gen.nextId();
            System.out.println(id + " ts=" + Instant.ofEpochMilli(gen.extractTimestamp(id)));
        }
    }
}
