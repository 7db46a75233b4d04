/*
 * Lets a stroke reach the path of a neighbouring shape content. Contents that implement this
 * interface directly give their own path, and Lottie's built-in contents are adapted by of.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A content of a Lottie shape that gives its path to the fill drawn over it.
 */
public interface CacheStrategy extends Content {

    Path getPath();

    /**
     * @return the content as one that gives its path: itself, or one of Lottie's own shape contents (whose
     * PathContent interface is package-private, so its getPath is reached by reflection); null for any other content
     */
    static CacheStrategy of(Content content) {
        if (content instanceof CacheStrategy) {
            return (CacheStrategy) content;
        }
        // The reflective lookup is repeated on every call. If the class or method cannot be found,
        // the content is treated as having no path.
        Method getPath;
        try {
            getPath = Class.forName("com.airbnb.lottie.animation.content.PathContent").getDeclaredMethod("getPath");
        } catch (ReflectiveOperationException e) {
            return null;
        }
        // Any content that is not a Lottie path content gets null, which callers use to skip it.
        if (!getPath.getDeclaringClass().isInstance(content)) {
            return null;
        }
        getPath.setAccessible(true);
        return new CacheStrategy() {
            @Override
            public Path getPath() {
                try {
                    // A failed reflective call becomes an IllegalStateException at the point where
                    // the path is read.
                    return (Path) getPath.invoke(content);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public String getName() {
                return content.getName();
            }

            @Override
            public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
                content.setContents(contentsBefore, contentsAfter);
            }
        };
    }
}
