package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * A content of a Lottie shape that gives its path to the fill drawn over it.
 */
public interface CacheStrategy extends Content {

    Path getPath();
}
