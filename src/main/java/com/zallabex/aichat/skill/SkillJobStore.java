package com.zallabex.aichat.skill;

import dev.langchain4j.model.output.TokenUsage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filesystem persistence for skill jobs: a jobs index plus one directory per job holding its
 * submission context, final result and job log. Corrupt files are logged and treated as absent.
 *
 * <p><b>Layout</b> (under the jobs directory): {@code jobs.json} (index), and
 * {@code <id>/submission.json}, {@code <id>/result.json}, {@code <id>/job.log}.
 *
 * <p><b>Concurrency:</b> methods are thread-safe via short synchronized read-modify-write cycles
 * on a single shared lock.
 */
public final class SkillJobStore {
	/**
	 * Static, so every store instance in the JVM shares one lock, even stores over different
	 * directories. It does not guard against another process writing the same files.
	 */
	private static final Object _LOCK = new Object();

	private final Path _jobsDir;
	private final BiConsumer<String, Throwable> _errorLog;

	public SkillJobStore(Path jobsDir, BiConsumer<String, Throwable> errorLog) {
		_jobsDir = jobsDir;
		_errorLog = errorLog;
	}

	/** One row of the jobs index. */
	public record JobIndexEntry(
			String id,
			String skillName,
			String requestDescription,
			Instant submittedTime,
			String status,
			Instant completionTime,
			boolean viewed) {
		/** True for the terminal states {@code DONE} and {@code FAILED}. */
		public boolean isTerminal() {
			return SkillJob.Status.DONE.name().equals(status)
					|| SkillJob.Status.FAILED.name().equals(status);
		}

		/**
		 * The job id is not written here. It is the entry's key in the jobs map, and _fromJson
		 * gets it back from that key.
		 */
		private JSONObject _toJson() {
			JSONObject obj = new JSONObject()
					.put(KEY_SKILL_NAME, skillName)
					.put(KEY_REQUEST_DESCRIPTION, requestDescription)
					.put(KEY_SUBMITTED_TIME, submittedTime.toString())
					.put(KEY_STATUS, status)
					.put(KEY_VIEWED, viewed);
			// Left out while the job is running, so _fromJson reads the missing key back as null.
			if (completionTime != null) {
				obj.put(KEY_COMPLETION_TIME, completionTime.toString());
			}
			return obj;
		}

		/**
		 * Skill name, request description, submitted time and status are required, and a missing
		 * one throws JSONException. Viewed defaults to false when absent.
		 */
		private static JobIndexEntry _fromJson(String id, JSONObject obj) {
			String completion = obj.optString(KEY_COMPLETION_TIME, null);
			return new JobIndexEntry(id,
					obj.getString(KEY_SKILL_NAME),
					obj.getString(KEY_REQUEST_DESCRIPTION),
					Instant.parse(obj.getString(KEY_SUBMITTED_TIME)),
					obj.getString(KEY_STATUS),
					completion == null ? null : Instant.parse(completion),
					obj.optBoolean(KEY_VIEWED, false));
		}
	}

	/**
	 * The context a job was submitted with: the data source plus the row selection and trigger
	 * details the submission was scoped to.
	 */
	public record SubmissionContext(
			String sourceId,
			RowSelection rowSelection,
			String rowMarkdown,
			String measureLabel,
			String targetValue,
			JSONObject appData) {
	}

	/**
	 * A job's final outcome as stored on disk: the report text for successful jobs, the
	 * failure phase name and reason for failed ones, and the captured token totals (null
	 * when no count was recorded).
	 */
	public record JobResult(
			String outcome,
			String reportText,
			String failedPhaseName,
			String reason,
			Integer inputTokens,
			Integer outputTokens) {
		public boolean isSuccess() {
			return SkillJobResult.Outcome.SUCCESS.name().equals(outcome);
		}
	}

	/** Records a newly submitted job: an index entry with its current status and its submission context. */
	public void recordSubmitted(SkillJob job, SubmissionContext submission) {
		// The index entry is saved before the submission file. If the submission write fails, the
		// job stays indexed and loadSubmission returns null for it. An existing entry with the
		// same id is replaced.
		synchronized (_LOCK) {
			JSONObject index = _loadIndexJson();
			JobIndexEntry entry = new JobIndexEntry(
					job.id(), job.skillName(), job.requestDescription(),
					job.submittedTime(), job.status().name(), null, false);
			index.getJSONObject(KEY_JOBS).put(job.id(), entry._toJson());
			_saveIndexJson(index);
			_writeSubmission(job.id(), submission);
		}
	}

	/** Loads a job's stored submission context, or null when the file is absent or unreadable. */
	public SubmissionContext loadSubmission(String jobId) {
		synchronized (_LOCK) {
			Path file = _jobDir(jobId).resolve(PATH_SUBMISSION_JSON);
			if (!Files.exists(file)) {
				return null;
			}
			try {
				JSONObject obj = new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
				// _writeSubmission always writes these fields, the source id and the row markdown.
				// The three optional fields are written only when non-null and are read back as
				// null when absent.
				RowSelection rowSelection = new RowSelection(
						obj.getString(KEY_ROWS),
						obj.getString(KEY_MEASURES),
						obj.getString(KEY_TARGET_MEASURE_ALIAS),
						obj.getString(KEY_FILTERS));
				return new SubmissionContext(
						obj.getString(KEY_SOURCE_ID),
						rowSelection,
						obj.getString(KEY_ROW_MARKDOWN),
						obj.optString(KEY_MEASURE_LABEL, null),
						obj.optString(KEY_TARGET_VALUE, null),
						obj.optJSONObject(KEY_APP_DATA));
			} catch (IOException | JSONException e) {
				_errorLog.accept("Error reading skill job submission context " + file, e);
				return null;
			}
		}
	}

	/** Persists a job's final result and updates its index entry to the job's terminal state. */
	public void recordTerminal(SkillJob job) {
		synchronized (_LOCK) {
			// The result is written before the index moves to the terminal status. The job's
			// result must be non-null here, since both calls read from it.
			_writeResult(job.id(), job.result(), job.tokenUsageSoFar());
			_updateIndexStatus(job.id(), job.status().name(), job.result().completionTime());
		}
	}

	/**
	 * Completes a job that can no longer finish: writes a failure result with the given reason
	 * and moves its index entry to FAILED.
	 */
	public void recordOrphanedFailure(JobIndexEntry entry, String reason) {
		synchronized (_LOCK) {
			// One instant serves as the failure's end time and as the index completion time.
			Instant now = Instant.now();
			SkillJobResult failure = SkillJobResult.failure(
					entry.requestDescription(), entry.submittedTime(), now, null, reason);
			// No token usage is passed, so this result file carries no token counts.
			_writeResult(entry.id(), failure, null);
			_updateIndexStatus(entry.id(), SkillJob.Status.FAILED.name(), now);
		}
	}

	/** Returns all index entries. */
	public List<JobIndexEntry> list() {
		synchronized (_LOCK) {
			// Each call rereads jobs.json. Entry order follows the JSON object's key set, not
			// submission time. A malformed entry throws out of the loop rather than being skipped.
			JSONObject jobs = _loadIndexJson().getJSONObject(KEY_JOBS);
			List<JobIndexEntry> entries = new ArrayList<>();
			for (String id : jobs.keySet()) {
				entries.add(JobIndexEntry._fromJson(id, jobs.getJSONObject(id)));
			}
			return entries;
		}
	}

	/** Returns the index entry for the id, or null when unknown. */
	public JobIndexEntry find(String id) {
		synchronized (_LOCK) {
			JSONObject obj = _loadIndexJson().getJSONObject(KEY_JOBS).optJSONObject(id);
			return obj == null ? null : JobIndexEntry._fromJson(id, obj);
		}
	}

	/** Loads a job's stored result, or null when the file is absent or unreadable. */
	public JobResult loadResult(String jobId) {
		synchronized (_LOCK) {
			Path file = _jobDir(jobId).resolve(PATH_RESULT_JSON);
			if (!Files.exists(file)) {
				return null;
			}
			try {
				JSONObject obj = new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
				// A token count is kept only when the parser produced an Integer. A count beyond
				// int range, such as 3000000000, parses as a Long and is returned as null.
				return new JobResult(
						obj.getString("outcome"),
						obj.optString("reportText", null),
						obj.optString("failedPhaseName", null),
						obj.optString("reason", null),
						obj.opt("inputTokens") instanceof Integer i ? i : null,
						obj.opt("outputTokens") instanceof Integer i ? i : null);
			} catch (IOException | JSONException e) {
				_errorLog.accept("Error reading skill job result " + file, e);
				return null;
			}
		}
	}

	/** Replaces a job's stored request description. No-op when the id is unknown. */
	public void updateRequestDescription(String jobId, String requestDescription) {
		synchronized (_LOCK) {
			JSONObject index = _loadIndexJson();
			JSONObject entry = index.getJSONObject(KEY_JOBS).optJSONObject(jobId);
			// The index is rewritten only when the entry exists, so an unknown id never touches
			// the file.
			if (entry != null) {
				entry.put(KEY_REQUEST_DESCRIPTION, requestDescription);
				_saveIndexJson(index);
			}
		}
	}

	/** Marks a job as viewed. No-op when the job is unknown. */
	public void markViewed(String jobId) {
		synchronized (_LOCK) {
			JSONObject index = _loadIndexJson();
			JSONObject entry = index.getJSONObject(KEY_JOBS).optJSONObject(jobId);
			if (entry != null) {
				entry.put(KEY_VIEWED, true);
				_saveIndexJson(index);
			}
		}
	}

	/**
	 * Deletes a job's directory (submission context, result, job log) and its index entry.
	 * Idempotent.
	 */
	public void delete(String jobId) {
		synchronized (_LOCK) {
			JSONObject index = _loadIndexJson();
			// The index entry goes first. If file deletion fails part way, the job is no longer
			// listed but some of its files remain. Deletion stops at the first path that cannot be
			// removed.
			if (index.getJSONObject(KEY_JOBS).remove(jobId) != null) {
				_saveIndexJson(index);
			}
			Path dir = _jobDir(jobId);
			if (!Files.exists(dir)) {
				return;
			}
			try (Stream<Path> walk = Files.walk(dir)) {
				// Deepest first so directories are empty by the time they are deleted.
				List<Path> paths = walk.sorted(Comparator.reverseOrder()).toList();
				for (Path path : paths) {
					Files.delete(path);
				}
			} catch (IOException e) {
				_errorLog.accept("Error deleting skill job directory " + dir, e);
			}
		}
	}

	/** Path of the job's detail log. */
	Path jobLogPath(String jobId) {
		// Only builds the path. Neither the file nor its directory is created here.
		return _jobDir(jobId).resolve(PATH_JOB_LOG);
	}

	/** Records an error through the store's error log. */
	void logError(String message, Throwable ex) {
		_errorLog.accept(message, ex);
	}

	private Path _jobDir(String jobId) {
		return _jobsDir.resolve(jobId);
	}

	// ==================== Per-job result file ====================

	private void _writeResult(String jobId, SkillJobResult result, TokenUsage tokenUsage) {
		JSONObject obj = new JSONObject().put("outcome", result.outcome().name());
		// Success stores only the report text, and failure only the phase name and reason. A null
		// value passed to put leaves that key out, and loadResult reads it back as null.
		if (result.outcome() == SkillJobResult.Outcome.SUCCESS) {
			obj.put("reportText", result.reportText());
		} else {
			obj.put("failedPhaseName", result.failedPhaseName());
			obj.put("reason", result.reason());
		}
		// Each count is stored only when known, so loadResult returns null for a missing one.
		if (tokenUsage != null) {
			if (tokenUsage.inputTokenCount() != null) {
				obj.put("inputTokens", tokenUsage.inputTokenCount());
			}
			if (tokenUsage.outputTokenCount() != null) {
				obj.put("outputTokens", tokenUsage.outputTokenCount());
			}
		}
		try {
			Path file = _jobDir(jobId).resolve(PATH_RESULT_JSON);
			// Creates the job directory when absent, so a result can be written even when no
			// submission file was.
			Files.createDirectories(file.getParent());
			Files.writeString(file, obj.toString(4, 0, true), StandardCharsets.UTF_8);
		} catch (IOException e) {
			_errorLog.accept("Error writing skill job result for " + jobId, e);
		}
	}

	// ==================== Per-job submission context ====================

	private void _writeSubmission(String jobId, SubmissionContext submission) {
		RowSelection rs = submission.rowSelection();
		// Required fields are put unconditionally. A null one is left out by put, which then makes
		// loadSubmission fail and return null.
		JSONObject obj = new JSONObject()
				.put(KEY_SOURCE_ID, submission.sourceId())
				.put(KEY_ROWS, rs.rows())
				.put(KEY_MEASURES, rs.measures())
				.put(KEY_TARGET_MEASURE_ALIAS, rs.targetMeasureAlias())
				.put(KEY_FILTERS, rs.filters())
				.put(KEY_ROW_MARKDOWN, submission.rowMarkdown());
		if (submission.measureLabel() != null) {
			obj.put(KEY_MEASURE_LABEL, submission.measureLabel());
		}
		if (submission.targetValue() != null) {
			obj.put(KEY_TARGET_VALUE, submission.targetValue());
		}
		if (submission.appData() != null) {
			obj.put(KEY_APP_DATA, submission.appData());
		}
		try {
			Path file = _jobDir(jobId).resolve(PATH_SUBMISSION_JSON);
			Files.createDirectories(file.getParent());
			Files.writeString(file, obj.toString(4, 0, true), StandardCharsets.UTF_8);
		} catch (IOException e) {
			_errorLog.accept("Error writing skill job submission context for " + jobId, e);
		}
	}

	// ==================== Index maintenance ====================

	// Rewrites the jobs.json index entry to the given status and completion time.
	private void _updateIndexStatus(String jobId, String status, Instant completionTime) {
		// Not synchronized itself. Callers must hold _LOCK so this read-modify-write cannot
		// interleave with another.
		JSONObject index = _loadIndexJson();
		JSONObject entry = index.getJSONObject(KEY_JOBS).optJSONObject(jobId);
		if (entry == null) {
			_errorLog.accept("Skill job " + jobId + " has no jobs.json index entry to update to " + status, null);
			return;
		}
		entry.put(KEY_STATUS, status);
		// completionTime must be non-null.
		entry.put(KEY_COMPLETION_TIME, completionTime.toString());
		_saveIndexJson(index);
	}

	// Loads jobs.json safely; any failure is logged and falls back to an empty index.
	private JSONObject _loadIndexJson() {
		Path file = _jobsDir.resolve(PATH_INDEX_JSON);
		// A missing index counts as empty, so the first save creates jobs.json.
		if (!Files.exists(file)) {
			return new JSONObject().put(KEY_JOBS, new JSONObject());
		}
		try {
			JSONObject obj = new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
			if (!obj.has(KEY_JOBS)) {
				obj.put(KEY_JOBS, new JSONObject());
			}
			return obj;
		} catch (IOException | JSONException e) {
			// The next save writes this empty fallback over the unreadable file, dropping whatever
			// entries it held.
			_errorLog.accept("Error reading skill jobs index " + file, e);
			return new JSONObject().put(KEY_JOBS, new JSONObject());
		}
	}

	// Persists jobs.json, creating the jobs directory if needed and logging I/O failure.
	private void _saveIndexJson(JSONObject obj) {
		Path file = _jobsDir.resolve(PATH_INDEX_JSON);
		try {
			Files.createDirectories(file.getParent());
			// Rewrites the whole file in place. A failure is only logged, and callers carry on as
			// if the save succeeded.
			Files.writeString(file, obj.toString(4, 0, true), StandardCharsets.UTF_8);
		} catch (IOException e) {
			_errorLog.accept("Error writing skill jobs index " + file, e);
		}
	}

	private static final String PATH_INDEX_JSON = "jobs.json";
	private static final String PATH_RESULT_JSON = "result.json";
	private static final String PATH_SUBMISSION_JSON = "submission.json";
	private static final String PATH_JOB_LOG = "job.log";

	private static final String KEY_JOBS = "jobs";
	private static final String KEY_SKILL_NAME = "skillName";
	private static final String KEY_REQUEST_DESCRIPTION = "requestDescription";
	private static final String KEY_SUBMITTED_TIME = "submittedTime";
	private static final String KEY_COMPLETION_TIME = "completionTime";
	private static final String KEY_STATUS = "status";
	private static final String KEY_VIEWED = "viewed";
	private static final String KEY_OUTCOME = "outcome";
	private static final String KEY_REPORT_TEXT = "reportText";
	private static final String KEY_FAILED_PHASE_NAME = "failedPhaseName";
	private static final String KEY_REASON = "reason";
	private static final String KEY_INPUT_TOKENS = "inputTokens";
	private static final String KEY_OUTPUT_TOKENS = "outputTokens";
	private static final String KEY_SOURCE_ID = "sourceId";
	private static final String KEY_ROWS = "rows";
	private static final String KEY_MEASURES = "measures";
	private static final String KEY_TARGET_MEASURE_ALIAS = "targetMeasureAlias";
	private static final String KEY_FILTERS = "filters";
	private static final String KEY_ROW_MARKDOWN = "rowMarkdown";
	private static final String KEY_MEASURE_LABEL = "measureLabel";
	private static final String KEY_TARGET_VALUE = "targetValue";
	private static final String KEY_APP_DATA = "appData";
}
