package com.zallabex.forma2.log;

/**
 * Methods of this interface are used to send user-activity events to the usage log.
 */
public interface UsageLog {
   /**
    * Write an event to the usage log
    *
    * @param target the target object or user setting the usage event
    * @param target_name the name of the usage
    * @param action the activity or action for the usage event
    * @param target_user_id the responsible user or target
    * @param details additional details about the usage event
    */
   public void log(String target, String target_name,
                String action, String target_user_id, String details);

   /**
    * Write an event to the usage log
    *
    * @param target the target object or user setting the usage event
    * @param target_name the name of the usage
    * @param action the activity or action for the usage event
    * @param target_user_id the responsible user or target
    */
   public void log(String target, String target_name,
                String action, String target_user_id);

   /**
    * Write an event to the usage log
    *
    * @param target the target object or user setting the usage event
    * @param target_name the name of the usage
    * @param action the activity or action for the usage event
    */
   public void log(String target, String target_name,
                String action);
}
