package com.zallabex.forma2.log;

/**
 * Methods of this interface are used to send user-activity events to the usage log.
 */
public interface UsageLog {
   /**
    * Write an event to the usage log
    *
    * @param itemType the type of the item acted upon
    * @param itemId the id of the item acted upon
    * @param itemName the name of the item acted upon
    * @param action the activity or action for the usage event
    * @param details additional details about the usage event
    */
   public void log(String itemType, String itemId,
                String itemName, String action, String details);

   /**
    * Write an event to the usage log
    *
    * @param itemType the type of the item acted upon
    * @param itemId the id of the item acted upon
    * @param itemName the name of the item acted upon
    * @param action the activity or action for the usage event
    */
   public void log(String itemType, String itemId,
                String itemName, String action);

   /**
    * Write an event to the usage log
    *
    * @param itemType the type of the item acted upon
    * @param itemId the id of the item acted upon
    * @param action the activity or action for the usage event
    */
   public void log(String itemType, String itemId,
                String action);
}
