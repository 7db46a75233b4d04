/*
 * Collects trim-path contents and applies each one to a path through Lottie's
 * Utils.applyTrimPathIfNeeded, going from the last added to the first.
 */
package unnamed;

import android.graphics.Path;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PathContentGroup {
  private List<TrimPathContent> contents = new ArrayList<>();

  void addContent(TrimPathContent content) {
    contents.add(content);
  }

  public void applyContents(Path animationPath) {
    for (int i = contents.size() - 1; i >= 0; i--) {
      Utils.applyTrimPathIfNeeded(animationPath, contents.get(i));
    }
  }
}
