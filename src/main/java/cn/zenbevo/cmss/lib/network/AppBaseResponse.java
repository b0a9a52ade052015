package cn.zenbevo.cmss.lib.network;

/** The envelope of the back end's answers: a code, a message and the body. */
public class AppBaseResponse<T> {

    private String code;
    private String message;
    private T body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
