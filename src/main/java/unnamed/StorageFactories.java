/*
 * Non-instantiable holder for StorageFactory, the per-file creator of RandomAccessStorage. Callers
 * check isSupported before relying on seeking in what create returns.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Factories of {@link RandomAccessStorage}.
 */
public final class StorageFactories {

    private StorageFactories() {
    }

    public interface StorageFactory {

        /**
         * @return whether the storages it creates can seek
         */
        boolean isSupported();

        RandomAccessStorage create(File file) throws IOException;
    }
}
