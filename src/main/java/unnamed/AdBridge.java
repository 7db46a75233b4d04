package unnamed;

public interface AdBridge extends BaseAdListener{
}
