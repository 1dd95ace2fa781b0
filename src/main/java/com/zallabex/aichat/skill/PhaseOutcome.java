package com.zallabex.aichat.skill;

import dev.langchain4j.model.output.TokenUsage;

/* Outcome of a single phase: the sub-agent's final text, and its token usage. */
public final class PhaseOutcome {
    private final String _phaseName;
    private final String _outputText;
    private final TokenUsage _tokenUsage;

    /**
     * The engine creates this once a phase returns non-blank text. The usage is whatever the chat
     * result reported and may be null.
     */
    PhaseOutcome(String phaseName, String outputText, TokenUsage usage) {
        _phaseName = phaseName;
        _outputText = outputText;
        _tokenUsage = usage;
    }

    public String phaseName() { return _phaseName; }
    public String outputText() { return _outputText;  }
    public TokenUsage tokenUsage() { return _tokenUsage; }
}
