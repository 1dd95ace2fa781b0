/*
 * Checked exception for configuration, tool registration and provider connection failures in the
 * chat layer.
 */
package com.zallabex.aichat;

public class AiChatException extends Exception {
  public AiChatException(String message) { super(message); }
  public AiChatException(String message, Throwable e) { super(message, e); }
  public AiChatException(Throwable e) { super(e); }
}
