package com.ixrirel.elvshi.client.pojo.event;

/**
 * Posted on the EventBus once a login has stored the user.
 */
public class LoginEvent {
}
