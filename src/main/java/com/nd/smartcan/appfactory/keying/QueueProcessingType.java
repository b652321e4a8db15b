/*
 * Order in which queued pool tasks are taken: first in first out, or last in first out.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * 任务线程池的任务处理顺序
 */
public enum QueueProcessingType {
    FIFO, LIFO
}
