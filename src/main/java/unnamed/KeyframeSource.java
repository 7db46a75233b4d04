package unnamed;

import java.util.List;

public interface KeyframeSource<K, A> {
    ValueCallback<K, A> getValueCallback();

    List<Keyframe<K>> getKeyframes();

    boolean isEmpty();
}
