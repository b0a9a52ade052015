package cn.zendarel.pk.img.core.assist;

/**
 * Order in which queued image loads run.
 */
public enum MGQueueProcessingType {
    FIFO, LIFO
}
