package cn.melreza.app.commonlib.event;

/**
 * Asks the service tab to show the group whose id is functionName.
 */
public class ServiceTabEvent {
    private final String functionName;

    public ServiceTabEvent(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }
}
