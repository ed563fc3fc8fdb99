/*
 * Shared factories: invoking mainApi builds the main API client (kind 0), and invoking openApi
 * builds the open-platform client (kind 1).
 */
package app.network;

public abstract class ApiClients {
    public static final ServiceFactory mainApi = new ServiceFactory(0);
    public static final ServiceFactory openApi = new ServiceFactory(1);
}
