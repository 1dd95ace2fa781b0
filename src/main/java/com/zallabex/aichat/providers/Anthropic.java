/*
 * Turns the app's provider and model options into LangChain4j Anthropic objects. getModels lists
 * models through the Anthropic model catalog. The two factory methods map the same option fields
 * onto a blocking builder and a streaming builder. Every method attaches the logger, with request
 * and response logging, only when one is given, and uses the caller's HTTP client builder only
 * when it is non-null.
 */
package com.zallabex.aichat.providers;

import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;

import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.model.anthropic.AnthropicChatModel;
import dev.langchain4j.model.anthropic.AnthropicModelCatalog;
import dev.langchain4j.model.anthropic.AnthropicStreamingChatModel;
import dev.langchain4j.model.catalog.ModelDescription;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class Anthropic implements Provider {
	/**
	 * Used by both factory methods when modelOptions.maxTokens is null: a null value sends 8192,
	 * while an explicit 1024 passes through unchanged.
	 */
	public static final int DEFAULT_MAX_TOKENS = 8192;

	@Override
	public List<ModelDescription> getModels(AiChatProvider.Options options, HttpClientBuilder builder, AiChatLogger logger) {
		// The API key and base URL come from the provider-level options; the request is made when
		// listModels runs on the built catalog.
		var modelsBuilder = AnthropicModelCatalog.builder()
				.apiKey(options.apiKey)
				.baseUrl(options.baseUrl);
		// With a null logger, neither logger nor logging flags are set, so the library's defaults
		// stay in place.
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
	public AnthropicChatModel makeChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// Maps each model option one to one, except two fields. maxTokens falls back to
		// DEFAULT_MAX_TOKENS. timeoutSeconds becomes a Duration, so 30 gives 30 seconds and null
		// leaves the timeout unset.
		var modelBuilder = AnthropicChatModel.builder()
				.baseUrl(options.baseUrl)
				.apiKey(options.apiKey)

				.modelName(modelOptions.modelName)
				.temperature(modelOptions.temperature)
				.topP(modelOptions.topP)
				.topK(modelOptions.topK)
				.maxTokens((modelOptions.maxTokens != null) ? modelOptions.maxTokens : DEFAULT_MAX_TOKENS)
				.returnThinking(modelOptions.returnThinking)
				.sendThinking(modelOptions.sendThinking)
				.thinkingType(modelOptions.thinkingType)
				.timeout((modelOptions.timeoutSeconds == null) ? null : Duration.ofSeconds(modelOptions.timeoutSeconds))
				.cacheSystemMessages(modelOptions.cacheSystemMessages)
				.cacheTools(modelOptions.cacheTools)
				;

		if(logger != null) {
			modelBuilder.logger(logger)
					.logRequests(true)
					.logResponses(true);
		}
		// A null builder leaves the library's own HTTP client choice in effect.
		if(builder != null) {
			modelBuilder.httpClientBuilder(builder);
		}
		return modelBuilder.build();
	}

	@Override
	public AnthropicStreamingChatModel makeStreamingChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// Uses the same option mapping as makeChatModel; a change to one should be made to the
		// other so blocking and streaming calls behave alike.
		var modelBuilder = AnthropicStreamingChatModel.builder()
				.baseUrl(options.baseUrl)
				.apiKey(options.apiKey)

				.modelName(modelOptions.modelName)
				.temperature(modelOptions.temperature)
				.topP(modelOptions.topP)
				.topK(modelOptions.topK)
				.maxTokens((modelOptions.maxTokens != null) ? modelOptions.maxTokens : DEFAULT_MAX_TOKENS)
				.returnThinking(modelOptions.returnThinking)
				.sendThinking(modelOptions.sendThinking)
				.thinkingType(modelOptions.thinkingType)
				.timeout((modelOptions.timeoutSeconds == null) ? null : Duration.ofSeconds(modelOptions.timeoutSeconds))
				.cacheSystemMessages(modelOptions.cacheSystemMessages)
				.cacheTools(modelOptions.cacheTools)
				;

		if(logger != null) {
			modelBuilder.logger(logger)
					.logRequests(true)
					.logResponses(true);
		}
		if(builder != null) {
			modelBuilder.httpClientBuilder(builder);
		}
		return modelBuilder.build();
	}
}
