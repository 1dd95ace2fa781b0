package com.zallabex.forma2.log;

/**
 * Log that stores any configuration changed performed through administration
 * UI. Does not log runtime changes initiated by system (e.g. change of room
 * state was forced due to event queuing by one of scheduler event handlers).
 */
public interface ConfigurationChangeLog {

    /**
     * Gets event object for logging. Allows accumulating different aspects of
     * complex action.
     *
     * @return Event instance. Will always return unused instance. Could be only
     * one instance per application.
     */
    ConfigurationChangeEvent getEvent();

    /**
     * Writes log event to log.
     *
     * @param event Configuration change event received from
     * <code>getEvent()</code> where it was populated and assigned to log.
     */
    void log(ConfigurationChangeEvent event);

    /**
     * Start batch logging mode. Batch logging appends new entries to old
     * previously opened file until endBatchLogging is called. Typically used,
     * when many configuration items has been changed at once
     */
    void beginBatchLogging();

    /**
     * End batch logging mode.
     */
    void endBatchLogging();

    /**
     * Single entry.
     */
    public static class ConfigurationChangeEvent {

        // -- Who did it -------------------------------------------------------
        /**
         * User id.
         */
        public String user;

        /**
         * User address identifies the computer or network device where the user
         * was when made the change.
         */
        public String userAddress;

        /**
         * Session identifier. As every session identifier is unique the user
         * can be easily identified.
         */
        public String userSessionId;

        // -- What was the target --------------------------------------------
        /**
         * Item type of the item that was being changed. Not the item type of
         * changed item.
         */
        public String itemType;

        /**
         * Item id of the item that was being changed. Not the item id of
         * changed item.
         */
        public String itemId;

        /**
         * Name of the item that was being changed. Not the item name of changed
         * item.
         */
        public String itemName;

        /**
         * Target item type leads the user to the point where he initiated the
         * change - type of the of the item from which point they actually
         * initiated the change. Useful for improving UI and also telling the
         * real cause for change - type of the property was property ambient
         * type and targetItemType room, but user made change in camera type
         * item.
         */
        public String targetType;

        /**
         * Target item id - id of the item from which context that change was
         * made.
         */
        public String targetId;

        // -- Property ---------------------------------------------------------
        /**
         * Name of the property that is responsible for current event. Not
         * always some property is true for appropriate change - both class
         * link, reorder and etc. changed would not target indicating some
         * property name.
         */
        public String propertyName;

        /**
         * Type of property change, either creation, deletion or modification.
         */
        public String propertyChange;

        /**
         * Old property value. Not always applicable for appropriate event - for
         * property creation just new value could be included. In some cases
         * when user makes a change in room and it affects change in any device
         * type, there are possibilities to get all old modified values.
         */
        public String propertyValueOld;

        /**
         * New property value. Not always applicable for appropriate event - for
         * property deletion just old value could be included. In some cases
         * when user makes a change in room and it affects change in any device
         * type, there are possibilities to get all new modified values.
         */
        public String propertyValueNew;

        /**
         * General summary about this event that could be more human readable.
         */
        public String eventSummary;

    }
}
