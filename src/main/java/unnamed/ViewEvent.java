package unnamed;

/**
 * 视图手势的回调
 */
public interface ViewEvent {
}
