package com.zallabex.aichat.skill;

import java.time.Instant;

import org.json.JSONObject;

/**
 * Summary of a single skill job for listing and querying.
 *
 * @param id                   unique job identifier
 * @param skillName            the executed skill's name
 * @param requestDescription   the submitter's one-line request description
 * @param status               the job's lifecycle state name
 * @param submittedTime        submission instant
 * @param completionTime       terminal instant, or null while still running
 * @param viewed               whether the job has been viewed
 * @param currentPhaseName     phase the job is executing, or null
 * @param toolCallCount        tool calls made, or null
 * @param failedPhaseName      the failing phase name when failed, or null
 * @param reason               failure reason when failed, or null
 */
public record SkillJobSummary(
		String id,
		String skillName,
		String requestDescription,
		String status,
		Instant submittedTime,
		Instant completionTime,
		boolean viewed,
		String currentPhaseName,
		Integer toolCallCount,
		String failedPhaseName,
		String reason) {

	/**
	 * Whether this job needs attention: it is not {@code DONE}, or it has not been viewed yet.
	 */
	public boolean needsAttention() {
		// Only a viewed DONE job needs no attention. Running and FAILED jobs count even after they
		// have been viewed.
		return !SkillJob.Status.DONE.name().equals(status) || !viewed;
	}

	/** Renders this summary as a JSON object. */
	public JSONObject toJson() {
		// submittedTime must be non-null. A null currentPhaseName or toolCallCount is left out by
		// put, just like the optional fields below.
		JSONObject obj = new JSONObject()
				.put("id", id)
				.put("skillName", skillName)
				.put("requestDescription", requestDescription)
				.put("status", status)
				.put("submittedTime", submittedTime.toString())
				.put("viewed", viewed)
				.put("currentPhaseName", currentPhaseName)
				.put("toolCallCount", toolCallCount);
		if (completionTime != null) {
			obj.put("completionTime", completionTime.toString());
		}
		if (failedPhaseName != null) {
			obj.put("failedPhaseName", failedPhaseName);
		}
		if (reason != null) {
			obj.put("reason", reason);
		}
		return obj;
	}
}
