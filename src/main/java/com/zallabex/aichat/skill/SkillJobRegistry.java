package com.zallabex.aichat.skill;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/** Simple in-memory record of {@link SkillJob}s. */
public final class SkillJobRegistry {

    private final Map<String, SkillJob> _jobs = new ConcurrentHashMap<>();

    /**
     * An existing entry with the same id is replaced.
     */
    void add(SkillJob job) { _jobs.put(job.id(), job); }

    public SkillJob get(String id) { return _jobs.get(id); }

    public List<SkillJob> listRunning() {
        // Snapshot taken when called. Jobs can finish or be removed right afterwards.
        return _jobs.values().stream().filter(j -> !j.isTerminal()).collect(Collectors.toList());
    }

    public List<SkillJob> listAll() { return List.copyOf(_jobs.values()); }

    /** Removes the job from registry; returns true if it was known. */
    public boolean remove(String id) { return _jobs.remove(id) != null; }
}
