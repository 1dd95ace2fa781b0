/*
 * Adapts the app's options to LangChain4j Mistral AI objects. getModels queries the Mistral model
 * catalog with the provider's key and base URL. The two factory methods build blocking and
 * streaming chat models from the same field mapping. Both factories merge model and call headers
 * through MapUtils. They attach the logger with request and response logging, and a custom HTTP
 * client builder, only when those arguments are non-null.
 */
package com.zallabex.aichat.providers;

import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;
import com.zallabex.aichat.util.MapUtils;

import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.model.catalog.ModelDescription;
import dev.langchain4j.model.mistralai.MistralAiChatModel;
import dev.langchain4j.model.mistralai.MistralAiModelCatalog;
import dev.langchain4j.model.mistralai.MistralAiStreamingChatModel;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class MistralAi implements Provider {

    @Override
    public List<ModelDescription> getModels(AiChatProvider.Options options, HttpClientBuilder builder, AiChatLogger logger) {
        // The catalog is built per call and discarded after listModels returns.
        var modelsBuilder = MistralAiModelCatalog.builder()
                .apiKey(options.apiKey)
                .baseUrl(options.baseUrl);
        // With no logger, catalog requests are not logged.
        if(logger != null) {
            modelsBuilder.logger(logger)
                    .logRequests(true)
                    .logResponses(true);
        }
        if(builder != null) {
            modelsBuilder.httpClientBuilder(builder);
        }
        return modelsBuilder.build()
                .listModels();
    }

    @Override
    public MistralAiChatModel makeChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
        // Sends temperature, topP, the two penalties, and the thinking flags as given. maxTokens
        // is passed as is, so a null value sets no default here. timeoutSeconds becomes a
        // Duration, for example 45 gives 45 seconds.
        var modelBuilder = MistralAiChatModel.builder()
                .baseUrl(options.baseUrl)
                .apiKey(options.apiKey)

                .modelName(modelOptions.modelName)
                .temperature(modelOptions.temperature)
                .topP(modelOptions.topP)
                .presencePenalty(modelOptions.presencePenalty)
                .frequencyPenalty(modelOptions.frequencyPenalty)
                .maxTokens(modelOptions.maxTokens)
                .returnThinking(modelOptions.returnThinking)
                .sendThinking(modelOptions.sendThinking)
                .timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
        // Merges the custom headers from the model options with the per-call headers; a null
        // result skips setting headers.
        Map<String, String> headers_ = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
        if(headers_ != null)
            modelBuilder.customHeaders(headers_);
        // A non-null logger is installed along with both request and response logging.
        if(logger != null)
            modelBuilder.logger(logger)
                    .logRequests(true)
                    .logResponses(true);
        // Without a builder, the library picks its default HTTP client.
        if(builder != null)
            modelBuilder.httpClientBuilder(builder);

        return modelBuilder.build();
    }

    @Override
    public MistralAiStreamingChatModel makeStreamingChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
        // Keeps the same mapping as makeChatModel so the streaming and blocking models receive
        // identical settings.
        var modelBuilder = MistralAiStreamingChatModel.builder()
                .baseUrl(options.baseUrl)
                .apiKey(options.apiKey)

                .modelName(modelOptions.modelName)
                .temperature(modelOptions.temperature)
                .topP(modelOptions.topP)
                .presencePenalty(modelOptions.presencePenalty)
                .frequencyPenalty(modelOptions.frequencyPenalty)
                .maxTokens(modelOptions.maxTokens)
                .returnThinking(modelOptions.returnThinking)
                .sendThinking(modelOptions.sendThinking)
                .timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
        // Merges headers the same way as the blocking variant.
        Map<String, String> headers_ = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
        if(headers_ != null)
            modelBuilder.customHeaders(headers_);
        // Logging is enabled only when a logger is passed.
        if(logger != null)
            modelBuilder.logger(logger)
                    .logRequests(true)
                    .logResponses(true);
        // A custom HTTP client builder is used only when one is supplied.
        if(builder != null)
            modelBuilder.httpClientBuilder(builder);

        return modelBuilder.build();
    }
}
