package com.zallabex.aichat.skill;

/**
 * What initiated a job submission: a one-line request description, plus optional inline data.
 */
public final class SkillTrigger {
	private final String _requestDescription;
	private final String _inlineData;

	/**
	 * Values are stored as given, with no checks. inlineData may be null.
	 */
	public SkillTrigger(String requestDescription, String inlineData) {
		_requestDescription = requestDescription;
		_inlineData = inlineData;
	}

	/** The request the job was submitted for. */
	public String requestDescription() {
		return _requestDescription;
	}

	/** Inline data supplied with the request, or null when none was given. */
	public String inlineData() {
		return _inlineData;
	}
}
