/*
 * Defines the numeric codes of the scheduler protocol as short constants: type codes that label
 * scheduler value types and arrays of them, and procedure codes that name scheduler calls. Every
 * code is a shared base of 0x4000 plus a small offset, and an array type adds the 0x0800 bit to
 * its element's code. Both sets use the same base and overlap, so PROC_SCHED_STATUS and TYPE_DAY
 * are both 0x4000, and a code means something only together with the set it is looked up in. All
 * fields are compile-time constants, so classes that use them get the values copied in when they
 * are compiled and must be recompiled after a change.
 */
package com.zallabex.librpc.rpcdl.protocols.scheduler;

/**
 * Holds only static constants, with no state and no methods.
 */
public class schedulerConstants {

    /**
     * Shared base of every code below. The largest offset added to it is 203, which is under
     * 0x0800, so no offset reaches the array bit or changes the base bit.
     */
    private static final short typeBase = 0x4000;
    
    /**
     * Marks an array type. typeBase does not contain this bit, so typeBase ^ arrayOfFlag is
     * 0x4800, the same as adding the two; if the base ever had this bit, the XOR would clear it
     * instead.
     */
    private static final short arrayOfFlag = 0x0800;
    
	/***************************************************************************
	 *
	 * Scheduler Client Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_DAY			= typeBase + 0;
	/**
	 * 0x4800 + 0 = 18432, which is TYPE_DAY (16384) with the array bit set. A short field accepts
	 * this int expression only because it is a constant that fits in 16 bits; the largest code
	 * here, 0x480F = 18447, is well inside that range.
	 */
	public static final short TYPE_ARRAY_OF_DAY		= (typeBase ^ arrayOfFlag) + 0;
	public static final short TYPE_TIME			= typeBase + 1;
	public static final short TYPE_ARRAY_OF_TIME	= (typeBase ^ arrayOfFlag) + 1;
	public static final short TYPE_MOMENT		= typeBase + 2;
	public static final short TYPE_ARRAY_OF_MOMENT	= (typeBase ^ arrayOfFlag) + 2;

	/***************************************************************************
	 *
	 * SCH_job Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_JOB		= typeBase + 4;
	/**
	 * Job types use offset 4: 0x4004 = 16388 for a single job and 0x4804 = 18436 for an array of
	 * jobs.
	 */
	public static final short TYPE_ARRAY_OF_SCHEDULER_JOB	= (typeBase ^ arrayOfFlag) + 4;

	/***************************************************************************
	 *
	 * SCH_event Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_EVENT		= typeBase + 5;
	public static final short TYPE_ARRAY_OF_SCHEDULER_EVENT	= (typeBase ^ arrayOfFlag) + 5;

	/***************************************************************************
	 *
	 * SCH_schedule Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_SCHEDULE		= typeBase + 6;
	public static final short TYPE_ARRAY_OF_SCHEDULER_SCHEDULE	= (typeBase ^ arrayOfFlag) + 6;

	/***************************************************************************
	 *
	 * SCH_action Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_ACTION		= typeBase + 7;
	public static final short TYPE_ARRAY_OF_SCHEDULER_ACTION	= (typeBase ^ arrayOfFlag) + 7;

	/***************************************************************************
	 *
	 * SCH_whybegun Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_WHYBEGUN		= typeBase + 8;
	public static final short TYPE_ARRAY_OF_SCHEDULER_WHYBEGUN	= (typeBase ^ arrayOfFlag) + 8;

	/***************************************************************************
	 *
	 * SCH_whyended Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_WHYENDED		= typeBase + 9;
	public static final short TYPE_ARRAY_OF_SCHEDULER_WHYENDED	= (typeBase ^ arrayOfFlag) + 9;
	
	/***************************************************************************
	 *
	 * SCH_occurrence Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_OCCURRENCE		= typeBase + 10;
	public static final short TYPE_ARRAY_OF_SCHEDULER_OCCURRENCE	= (typeBase ^ arrayOfFlag) + 10;
	
	/***************************************************************************
	 *
	 * SCH_actionresult Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_ACTION_RESULT		= typeBase + 11;
	public static final short TYPE_ARRAY_OF_SCHEDULER_ACTION_RESULT	= (typeBase ^ arrayOfFlag) + 11;

	/***************************************************************************
	 *
	 * SCH_clientinfo Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_CLIENT_INFO			= typeBase + 12;
	public static final short TYPE_ARRAY_OF_SCHEDULER_CLIENT_INFO	= (typeBase ^ arrayOfFlag) + 12;

	/***************************************************************************
	 *
	 * SCH_jobstate Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_JOB_STATE				= typeBase + 13;
	public static final short TYPE_ARRAY_OF_SCHEDULER_JOB_STATE		= (typeBase ^ arrayOfFlag) + 13;

	/***************************************************************************
	 *
	 * SCH_userinfo Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_USER_INFO			= typeBase + 14;
	public static final short TYPE_ARRAY_OF_SCHEDULER_USER_INFO	= (typeBase ^ arrayOfFlag) + 14;

	/***************************************************************************
	 *
	 * SCH_environment_list Public Definitions
	 *
	 ***************************************************************************/
	public static final short TYPE_SCHEDULER_ENV_VAR_LIST			= typeBase + 15;
	/**
	 * Offset 15 is the highest type offset, giving 0x400F for the single type and 0x480F for its
	 * array.
	 */
	public static final short TYPE_ARRAY_OF_SCHEDULER_ENV_VAR_LIST= (typeBase ^ arrayOfFlag) + 15;

    /***************************************************************************
     *
     * Scheduler Procedural Interface Definitions
     *
     ***************************************************************************/
    public static final short PROC_SCHED_STATUS			= typeBase + 0;
    /**
     * Procedure codes are not declared in numeric order (GET_EVENT at 7 comes before FIND_EVENT at
     * 6), so scan the whole list for a free offset before adding one.
     */
    public static final short PROC_SCHED_GET_EVENTS			= typeBase + 1;
    public static final short PROC_SCHED_GET_EVENT			= typeBase + 7;
    public static final short PROC_SCHED_FIND_EVENT			= typeBase + 6;
    public static final short PROC_SCHED_ADD_EVENT			= typeBase + 2;
    public static final short PROC_SCHED_POST_EVENT			= typeBase + 3;
    public static final short PROC_SCHED_REMOVE_EVENT		= typeBase + 4;
    public static final short PROC_SCHED_REPLACE_EVENT		= typeBase + 5;
    public static final short PROC_SCHED_GET_JOBS			= typeBase + 9;
    public static final short PROC_SCHED_GET_JOB			= typeBase + 15;
    public static final short PROC_SCHED_FIND_JOB			= typeBase + 16;
    public static final short PROC_SCHED_ADD_JOB			= typeBase + 10;
    /**
     * Offset 203 gives 0x40CB = 16587, far past every other procedure offset here.
     */
    public static final short PROC_SCHED_EXECUTE_JOB		= typeBase + 203;
    public static final short PROC_SCHED_REMOVE_JOB			= typeBase + 11;
    public static final short PROC_SCHED_REPLACE_JOB		= typeBase + 12;
    public static final short PROC_SCHED_LOCK_JOB			= typeBase + 13;
    public static final short PROC_SCHED_UNLOCK_JOB			= typeBase + 14;
    public static final short PROC_SCHED_FETCH_OCCURRENCE_OUTPUT	= typeBase + 31;
    public static final short PROC_SCHED_JOB_LOCKED			= typeBase + 21;
    public static final short PROC_SCHED_JOB_UNLOCKED		= typeBase + 22;
    public static final short PROC_SCHED_OCCURRENCE_STARTED	= typeBase + 24;
    public static final short PROC_SCHED_OCCURRENCE_FINISHED	= typeBase + 25;
    public static final short PROC_SCHED_SET_ENV_VAR		= typeBase + 26;
    public static final short PROC_SCHED_GET_ENV_VAR		= typeBase + 27;
    public static final short PROC_SCHED_CANCEL_JOB			= typeBase + 28;
    /**
     * The only procedure code without the SCHED prefix; it still uses typeBase, so its value is
     * 0x401D = 16413.
     */
    public static final short PROC_LOG_CONFIGURATION_CHANGES_TABLE	= typeBase + 29;

}
