/*
 * Maps the app's options onto LangChain4j OpenAI chat-completion objects. getModels lists models
 * through the OpenAI model catalog. The two factories build blocking and streaming chat models
 * from the same fields. The reasoning effort is passed on as the raw string, with no "none"
 * mapping as in AzureOpenAi. Headers are merged through MapUtils, and the logger and HTTP client
 * builder are attached only when non-null.
 */
package com.zallabex.aichat.providers;

import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;
import com.zallabex.aichat.util.MapUtils;

import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.model.catalog.ModelDescription;
import dev.langchain4j.model.openai.OpenAiChatModel;
import dev.langchain4j.model.openai.OpenAiModelCatalog;
import dev.langchain4j.model.openai.OpenAiStreamingChatModel;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class OpenAi implements Provider {

	@Override
	public List<ModelDescription> getModels(AiChatProvider.Options options, HttpClientBuilder builder, AiChatLogger logger) {
		// Uses the provider's key and base URL, so an OpenAI-compatible server at another URL can
		// be listed too.
		var modelsBuilder = OpenAiModelCatalog.builder()
				.apiKey(options.apiKey)
				.baseUrl(options.baseUrl);
		// Catalog requests are logged only when a logger is passed.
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
	public OpenAiChatModel makeChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// Every model option is passed as is, and null fields remain unset on the builder.
		// timeoutSeconds becomes a Duration, for example 120 gives two minutes.
		var modelBuilder = OpenAiChatModel.builder()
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
				.reasoningEffort(modelOptions.reasoningEffort)
				.timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
		// Merges per-model and per-call headers; a null result leaves custom headers unset.
		Map<String, String> h = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
		if(h != null)
			modelBuilder.customHeaders(h);
		// Attaches the logger with request and response logging only when present.
		if(logger != null)
			modelBuilder.logger(logger)
					.logRequests(true)
					.logResponses(true);
		// A null builder keeps the library's default HTTP client.
		if(builder != null)
			modelBuilder.httpClientBuilder(builder);

		return modelBuilder.build();
	}

	@Override
	public OpenAiStreamingChatModel makeStreamingChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// Uses the same field mapping as makeChatModel; changes should be made in both.
		var modelBuilder = OpenAiStreamingChatModel.builder()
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
				.reasoningEffort(modelOptions.reasoningEffort)
				.timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
		// Headers are merged in the same way as in the blocking variant.
		Map<String, String> h = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
		if(h != null)
			modelBuilder.customHeaders(h);
		if(logger != null)
			modelBuilder.logger(logger)
					.logRequests(true)
					.logResponses(true);
		// Uses the caller's HTTP client builder only when it is given.
		if(builder != null)
			modelBuilder.httpClientBuilder(builder);

		return modelBuilder.build();
	}
}
