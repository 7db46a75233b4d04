/*
 * Contract for file output written at arbitrary offsets: callers seek before writing and can set
 * the file length. StorageFactories.StorageFactory creates one per file.
 */
package unnamed;

import java.io.IOException;

/**
 * An output that can be written at any position of its file.
 */
public interface RandomAccessStorage {

    void write(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Writes out what is buffered and syncs it to the device.
     */
    void flush() throws IOException;

    void close() throws IOException;

    void seek(long position) throws IOException;

    void setLength(long length) throws IOException;
}
