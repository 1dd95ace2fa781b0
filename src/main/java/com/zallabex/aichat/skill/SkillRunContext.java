package com.zallabex.aichat.skill;

import java.util.List;

/**
 * Per-job state available to a skill while the job runs.
 *
 * <p>Carries the submission {@link #trigger()} (request description plus optional inline data)
 * and the {@link #priorPhases()} completed so far, which can be resolved by name via
 * {@link #priorPhase(String)}.
 */
public final class SkillRunContext {
	private final SkillTrigger _trigger;
	private final List<PhaseOutcome> _priorPhases;

	SkillRunContext(SkillTrigger trigger, List<PhaseOutcome> priorPhases) {
		_trigger = trigger;
		// A snapshot taken at construction, so later changes to the caller's list are not seen. A
		// null element throws.
		_priorPhases = List.copyOf(priorPhases);
	}

	/** Returns the trigger for this job: request description and optional inline data. */
	public SkillTrigger trigger() {
		return _trigger;
	}

	/**
	 * All outcomes from completed phases so far, as an unmodifiable list. Use
	 * {@link #priorPhase} to resolve by name.
	 */
	public List<PhaseOutcome> priorPhases() {
		return _priorPhases;
	}

	/**
	 * Returns the outcome of the prior phase with the given name, or throws if no such prior
	 * phase exists.
	 */
	public PhaseOutcome priorPhase(String name) {
		// When phase names repeat, the earliest phase in the list wins.
		return _priorPhases.stream()
				.filter(p -> p.phaseName().equals(name))
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No prior phase named '" + name + "'"));
	}
}
