/*
 * Random-access file storage whose writes go through a BufferedOutputStream that shares the
 * RandomAccessFile's descriptor, so buffered bytes and the file position must be kept in step. The
 * nested factory always reports itself as supported and opens the target in read-write mode.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileStorage implements RandomAccessStorage {
    public static class FileStorageFactory implements StorageFactories.StorageFactory {

        @Override
        public boolean isSupported(){
            return true;
        }

        @Override
        public RandomAccessStorage create(File outputDir) throws IOException{
            return new FileStorage(outputDir);
        }

    }

    private final RandomAccessFile file;
    private final FileDescriptor fileDescriptor;
    private final BufferedOutputStream output;

    FileStorage(File target) throws IOException {
        file = new RandomAccessFile(target, "rw");
        fileDescriptor = file.getFD();

        output = new BufferedOutputStream(new FileOutputStream(file.getFD()));
    }

    @Override
    public void flush() throws IOException {
        // Pushes buffered bytes to the descriptor before sync forces them to the storage device.
        output.flush();
        fileDescriptor.sync();
    }

    @Override
    public void close() throws IOException {
        output.close();
        file.close();
    }

    @Override
    public void seek(long position) throws IOException {
        // Flushes first so that bytes buffered before the seek are written at the old position,
        // not the new one.
        output.flush();
        file.seek(position);
    }

    @Override
    public void setLength(long length) throws IOException {
        file.setLength(length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }
}
