/*
 * Plain holder of an entity name, a rejoin value, a session id and a stack type; rejoin and
 * sessionId are boxed and may be null.
 */
package co.valmera.app.data.model.common.deeplink;

public class ParamList {
    private String entityName;
    private Integer rejoin;
    private Integer sessionId;
    private String stackType;

    public String getEntityName() {
        return entityName;
    }

    public Integer getRejoin() {
        return rejoin;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public String getStackType() {
        return stackType;
    }
}
