package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathContentGroup {
  private List<PathContent> contents = new ArrayList<>();

  void addContent(PathContent content) {
    contents.add(content);
  }

  public void applyContents(Path animationPath) {
    for (int i = contents.size() - 1; i >= 0; i--) {
      PathContentUtils.applyContent(animationPath, contents.get(i));
    }
  }
}
