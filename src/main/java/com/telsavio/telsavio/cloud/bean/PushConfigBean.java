package com.telsavio.telsavio.cloud.bean;

import java.io.Serializable;

/**
 * Push settings handed to TelsavioLibSdk.updateTelsavioPushBean; it carries no field yet.
 */
public class PushConfigBean implements Serializable {
}
