package unnamed;

public class ErrorInfo2 {
    public Integer code;
    public Integer subCode;
    public String message;
}
