/*
 * Builds LangChain4j OpenAI Responses-API chat models and lists models through the OpenAI catalog.
 * Timeouts are set on the HTTP client builder through _httpClientBuilder instead of on the model
 * builder. Thinking output is requested as a reasoning summary through _reasoningSummary. The
 * factories attach neither the logger nor the headers argument.
 */
package com.zallabex.aichat.providers;

import com.zallabex.aichat.AiChatLogger;
import com.zallabex.aichat.AiChatModel;
import com.zallabex.aichat.AiChatProvider;

import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.http.client.jdk.JdkHttpClientBuilder;
import dev.langchain4j.model.catalog.ModelDescription;
import dev.langchain4j.model.openai.OpenAiModelCatalog;
import dev.langchain4j.model.openai.OpenAiResponsesChatModel;
import dev.langchain4j.model.openai.OpenAiResponsesStreamingChatModel;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class OpenAiResponses implements Provider {
	@Override
	public List<ModelDescription> getModels(AiChatProvider.Options options, HttpClientBuilder builder, AiChatLogger logger) {
		// The catalog setup is the same as in OpenAi: key, base URL, optional logger and HTTP
		// client builder.
		var modelsBuilder = OpenAiModelCatalog.builder()
				.apiKey(options.apiKey)
				.baseUrl(options.baseUrl);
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
	public OpenAiResponsesChatModel makeChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		// maxTokens is sent as maxOutputTokens, and returnThinking becomes the reasoning summary
		// setting.
		var modelBuilder = OpenAiResponsesChatModel.builder()
				.baseUrl(options.baseUrl)
				.apiKey(options.apiKey)

				.modelName(modelOptions.modelName)
				.temperature(modelOptions.temperature)
				.topP(modelOptions.topP)
				.maxOutputTokens(modelOptions.maxTokens)
				.reasoningEffort(modelOptions.reasoningEffort)
				.reasoningSummary(_reasoningSummary(modelOptions.returnThinking));
		// Always set, even with a null value: the value is the caller's builder, a builder with
		// timeouts applied, or null when both the builder and the timeout are null.
		modelBuilder.httpClientBuilder(_httpClientBuilder(builder, modelOptions.timeoutSeconds));
		return modelBuilder.build();
	}

	@Override
	public OpenAiResponsesStreamingChatModel makeStreamingChatModel(AiChatProvider.Options options, AiChatModel.Options modelOptions, HttpClientBuilder builder, AiChatLogger logger, Map<String, String> headers) {
		var modelBuilder = OpenAiResponsesStreamingChatModel.builder()
				.baseUrl(options.baseUrl)
				.apiKey(options.apiKey)

				.modelName(modelOptions.modelName)
				.temperature(modelOptions.temperature)
				.topP(modelOptions.topP)
				.maxOutputTokens(modelOptions.maxTokens)
				.reasoningEffort(modelOptions.reasoningEffort)
				.reasoningSummary(_reasoningSummary(modelOptions.returnThinking));
		modelBuilder.httpClientBuilder(_httpClientBuilder(builder, modelOptions.timeoutSeconds));
		return modelBuilder.build();
	}

	/**
	 * Only Boolean.TRUE asks for the "auto" reasoning summary. false or null gives null, so no
	 * summary is requested.
	 */
	private static String _reasoningSummary(Boolean returnThinking) {
		return Boolean.TRUE.equals(returnThinking) ? "auto" : null;
	}

	/**
	 * Applies the timeout to both connect and read; for example, 60 sets both to 60 seconds. With
	 * no timeout, the caller's builder, possibly null, is returned untouched. Otherwise the
	 * caller's builder is changed in place, or a new JDK builder is created when none was given.
	 */
	private static HttpClientBuilder _httpClientBuilder(HttpClientBuilder builder, Integer timeoutSeconds) {
		if(timeoutSeconds == null) return builder;
		HttpClientBuilder b = (builder != null) ? builder : new JdkHttpClientBuilder();
		Duration duration = Duration.ofSeconds(timeoutSeconds);
		b.connectTimeout(duration);
		b.readTimeout(duration);
		return b;
	}
}
