/*
 * Connects the app to an Ollama server through LangChain4j. getModels asks the server for its
 * available models and converts each one to a ModelDescription. The factories build blocking and
 * streaming chat models, and neither getModels nor the factories set an API key. maxTokens is sent
 * as Ollama's numPredict, and the thinking-type string is converted to a Boolean by _think, which
 * both factories share.
 */
package com.zallabex.aichat.providers;

import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;
import com.zallabex.aichat.util.MapUtils;

import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.model.ModelProvider;
import dev.langchain4j.model.catalog.ModelDescription;
import dev.langchain4j.model.ollama.OllamaChatModel;
import dev.langchain4j.model.ollama.OllamaModels;
import dev.langchain4j.model.ollama.OllamaStreamingChatModel;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class Ollama implements Provider {
	@Override
	public List<ModelDescription> getModels(AiChatProvider.Options options, HttpClientBuilder builder, AiChatLogger logger) {
		// Only the base URL is set; model listing uses no key and no logger.
		var modelsBuilder = OllamaModels.builder()
				.baseUrl(options.baseUrl);
		if(builder != null) {
			modelsBuilder.httpClientBuilder(builder);
		}
		// Each entry's name is used as both name and display name, with the provider fixed to
		// OLLAMA. An empty server list yields an empty list.
		return modelsBuilder.build()
				.availableModels()
				.content()
				.stream()
				.map(
						model -> ModelDescription.builder()
								.name(model.getName())
								.provider(ModelProvider.OLLAMA)
								.displayName(model.getName())
								.build()
				)
				.toList();
	}

	@Override
	public OllamaChatModel makeChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// maxTokens maps to numPredict. The thinking flag comes from _think(thinkingType), and
		// timeoutSeconds becomes a Duration, or stays null.
		var modelBuilder = OllamaChatModel.builder()
				.baseUrl(options.baseUrl)

				.modelName((modelOptions.modelName))
				.temperature(modelOptions.temperature)
				.topP(modelOptions.topP)
				.topK(modelOptions.topK)
				.numPredict(modelOptions.maxTokens)
				.think(_think(modelOptions.thinkingType))
				.returnThinking(modelOptions.returnThinking)
				.timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
		// Model-level and per-call headers are merged; when the merge returns null, no headers are
		// set.
		Map<String, String> headers_ = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
		if(headers_ != null)
			modelBuilder.customHeaders(headers_);
		// A non-null logger is attached with request and response logging.
		if(logger != null)
			modelBuilder.logger(logger)
					.logRequests(true)
					.logResponses(true);
		if(builder != null)
			modelBuilder.httpClientBuilder(builder);

		return modelBuilder.build();
	}

	@Override
	public OllamaStreamingChatModel makeStreamingChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// Uses the same mapping as makeChatModel, so both kinds send equal options.
		var modelBuilder = OllamaStreamingChatModel.builder()
				.baseUrl(options.baseUrl)

				.modelName(modelOptions.modelName)
				.temperature(modelOptions.temperature)
				.topP(modelOptions.topP)
				.topK(modelOptions.topK)
				.numPredict(modelOptions.maxTokens)
				.think(_think(modelOptions.thinkingType))
				.returnThinking(modelOptions.returnThinking)
				.timeout(modelOptions.timeoutSeconds == null ? null : Duration.ofSeconds(modelOptions.timeoutSeconds));
		Map<String, String> headers_ = MapUtils.combineHeaders(modelOptions.customHeaders, headers);
		if(headers_ != null)
			modelBuilder.customHeaders(headers_);
		if(logger != null)
			modelBuilder.logger(logger)
					.logRequests(true)
					.logResponses(true);
		if(builder != null)
			modelBuilder.httpClientBuilder(builder);

		return modelBuilder.build();
	}

	/**
	 * Maps the thinking type to Ollama's think flag. null gives null, which leaves the flag unset.
	 * "enabled" gives true, and any other string, such as "disabled", gives false.
	 */
	private static Boolean _think(String thinkingType) {
		return (thinkingType == null) ? null : "enabled".equals(thinkingType);
	}
}
