package com.quadedor.copni.card;

/**
 * One message handed to LogUtil.flushMessages.
 */
public class LogMessage {
}
