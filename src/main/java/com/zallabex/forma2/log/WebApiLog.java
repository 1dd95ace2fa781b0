package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

/**
 * A log for events of the web API.
 * Its methods for severity levels, debug tags and errors mirror those of {@link EventLog}
 */
public interface WebApiLog  {
   /**
    * Get the list of enabled debug tags
    *
    * @return the debug tags
    */
   public String getDebugTags();

   /**
    * Check whether logging of debug messages is enabled for a tag
    *
    * @param tag the message tag
    * @return TRUE if messages tagged with 'tag' should be logged
    */
   public boolean isDebugEnabled(String tag);

   /**
    * Write a debug message to the log, with details as well as a stack-trace of the associated exception
    *
    * @param tag a unique tag for a particular type of message (e.g. 'DB_REQUESTS')
    * @param message a message detailing who/what/why
    * @param details a general message body
    * @param th an exception to get details from (if non-null)
    */
   public void debug(String tag, String message, String details, Throwable th);

   /**
    * Write a debug message to the log
    *
    * @param tag a unique tag for a particular type of message (e.g. 'DB_REQUESTS')
    * @param message a message detailing who/what/why
    */
   public void debug(String tag, String message);

   /**
    * Write a debug message to the log, with details from an associated exception
    *
    * @param tag a unique tag for a particular type of message (e.g. 'DB_REQUESTS')
    * @param message a message detailing who/what/why
    * @param th an exception to get details from
    */
   public void debug(String tag, String message, Throwable th);

   /**
    * Write a debug message to the log, with details and tag
    *
    * @param tag a unique tag for a particular type of message (e.g. 'DB_REQUESTS')
    * @param message a message detailing who/what/why
    * @param details a general message body
    */
   public void debug(String tag, String message, String details);

   /**
    * Write an informational entry to the log with details and exception
    *
    * @param message The log message
    * @param details The log event body
    * @param th an associated exception
    */
   public void info(String message, String details, Throwable th);

   /**
    * Write an informational entry to the log
    *
    * @param message The log message
    */
   public void info(String message);

   /**
    * Write an informational entry to the log with an exception
    *
    * @param message The log message
    * @param th an associated exception
    */
   public void info(String message, Throwable th);

   /**
    * Write an informational entry to the log with details
    *
    * @param message The log message
    * @param details The log event body
    */
   public void info(String message, String details);

   /**
    * Write a warning to the log with details, exception, & stack-trace
    *
    * @param message The log message
    * @param details The log event body
    * @param th an associated exception
    */
   public void warning(String message, String details, Throwable th);

   /**
    * Write a warning to the log
    *
    * @param message The log message
    */
   public void warning(String message);

   /**
    * Write a warning to the log with an exception
    *
    * @param message The log message
    * @param th an associated exception
    */
   public void warning(String message, Throwable th);

   /**
    * Write a warning to the log with details
    *
    * @param message The log message
    * @param details The log event body
    */
   public void warning(String message, String details);

   /**
    * Write the FormaException to the log as a warning, with the correct details and stack-trace
    *
    * @param fe the associated FormaException
    */
   public void warning(FormaException fe);

   /**
    * Write an error to the log with details, exception, & stack-trace
    *
    * @param message The log message
    * @param details The log event body
    * @param th an associated exception
    */
   public void error(String message, String details, Throwable th);

   /**
    * Write an error to the log
    *
    * @param message The log message
    */
   public void error(String message);

   /**
    * Write an error to the log with an exception
    *
    * @param message The log message
    * @param th an associated exception
    */
   public void error(String message, Throwable th);

   /**
    * Write an error to the log with details
    *
    * @param message The log message
    * @param details The log event body
    */
   public void error(String message, String details);

   /**
    * Write the FormaException to the log as an error, with the correct details and stack-trace
    *
    * @param fe the associated FormaException
    */
   public void error(FormaException fe);
}
