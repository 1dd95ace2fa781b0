/*
 * Builds Azure OpenAI chat models in blocking and streaming form from the app's options. The model
 * name is used as the Azure deployment name. getModels returns null, so callers must handle a null
 * list for this provider. Each factory merges header maps, maps the reasoning effort, and turns on
 * the library's own request and response logging when a logger is present.
 */
package com.zallabex.aichat.providers;

import com.azure.ai.openai.models.ReasoningEffortValue;
import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;
import com.zallabex.aichat.util.MapUtils;

import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.model.azure.AzureOpenAiChatModel;
import dev.langchain4j.model.azure.AzureOpenAiStreamingChatModel;
import dev.langchain4j.model.catalog.ModelDescription;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class AzureOpenAi implements Provider {
    @Override
    public List<ModelDescription> getModels(AiChatProvider.Options options, HttpClientBuilder builder, AiChatLogger logger) {
        // Callers get null here, not an empty list.
        return null;
    }

    @Override
    public AzureOpenAiChatModel makeChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
        // The string "none" is replaced by null before ReasoningEffortValue.fromString. Any other
        // value, including null, is handed over as is. timeoutSeconds becomes a Duration, or stays
        // null when absent.
        var modelBuilder = AzureOpenAiChatModel.builder()
                .endpoint(options.baseUrl)
                .apiKey(options.apiKey)

                .deploymentName(modelOptions.modelName)
                .temperature(modelOptions.temperature)
                .topP(modelOptions.topP)
                .presencePenalty(modelOptions.presencePenalty)
                .frequencyPenalty(modelOptions.frequencyPenalty)
                .maxTokens(modelOptions.maxTokens)
                .reasoningEffort(ReasoningEffortValue.fromString("none".equals(modelOptions.reasoningEffort) ? null : modelOptions.reasoningEffort))
                .timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
        // Combines the per-model custom headers with the per-call headers. When MapUtils returns
        // null, no custom headers are set on the builder.
        Map<String, String> headers_ = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
        if(headers_ != null)
            modelBuilder.customHeaders(headers_);
        // Only the presence of a logger matters here. It switches on logRequestsAndResponses, and
        // the logger object itself is not passed to the builder.
        if(logger != null)
            modelBuilder.logRequestsAndResponses(true);

        return modelBuilder.build();
    }

    @Override
    public AzureOpenAiStreamingChatModel makeStreamingChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
        // Mirrors makeChatModel field for field, including the "none" mapping, so both model kinds
        // send the same settings.
        var modelBuilder = AzureOpenAiStreamingChatModel.builder()
                .endpoint(options.baseUrl)
                .apiKey(options.apiKey)

                .deploymentName(modelOptions.modelName)
                .temperature(modelOptions.temperature)
                .topP(modelOptions.topP)
                .presencePenalty(modelOptions.presencePenalty)
                .frequencyPenalty(modelOptions.frequencyPenalty)
                .maxTokens(modelOptions.maxTokens)
                .reasoningEffort(ReasoningEffortValue.fromString("none".equals(modelOptions.reasoningEffort) ? null : modelOptions.reasoningEffort))
                .timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
        Map<String, String> headers_ = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
        // A null merge result leaves the builder without custom headers.
        if(headers_ != null)
            modelBuilder.customHeaders(headers_);
        // As in the blocking variant, a non-null logger only sets the library's logging flag.
        if(logger != null)
            modelBuilder.logRequestsAndResponses(true);

        return modelBuilder.build();
    }
}
