package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * An action run when a notification it was registered for is posted (NotificationCenter); param is the map
 * posted with the notification.
 */
public interface IActionInterface {

    void doAction(Map<String, Object> param);
}
