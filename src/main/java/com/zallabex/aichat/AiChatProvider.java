/*
 * Chooses an internal provider implementation from a type string and hands it the connection
 * settings, an optional proxy-aware HTTP client builder and the model options when building chat
 * models or listing models. AiChatModel goes through this class for every model it makes, and
 * listing failures are rewrapped in AiChatException with the base URL and provider type in the
 * message.
 */
package com.zallabex.aichat;

import com.zallabex.aichat.providers.Anthropic;
import com.zallabex.aichat.providers.AzureOpenAi;
import com.zallabex.aichat.providers.MistralAi;
import com.zallabex.aichat.providers.Ollama;
import com.zallabex.aichat.providers.OpenAi;
import com.zallabex.aichat.providers.OpenAiResponses;
import com.zallabex.aichat.providers.Provider;
import com.zallabex.aichat.util.ExceptionUtils;

import dev.langchain4j.exception.HttpException;
import dev.langchain4j.http.client.HttpClientBuilder;
import dev.langchain4j.http.client.jdk.JdkHttpClientBuilder;
import dev.langchain4j.model.TokenCountEstimator;
import dev.langchain4j.model.catalog.ModelDescription;
import dev.langchain4j.model.chat.ChatModel;
import dev.langchain4j.model.chat.StreamingChatModel;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AiChatProvider {
  private Options _options;
  private Provider _internalProvider;
  
  public static class Options {
    /**
     * Matched case-insensitively against the known provider types when the provider is
     * constructed.
     */
    public String providerType = DEFAULT_PROVIDER_TYPE;
    public String baseUrl;
    public String apiKey;
    public String proxy;
    
    public static final String DEFAULT_PROVIDER_TYPE = "openai";
  };
  
  public AiChatProvider(Options options)
  throws AiChatException {
    _options = options;
    // An unknown type fails here, so a constructed provider always holds an implementation.
    _internalProvider = _makeInternalProvider(_options.providerType);
  }
  
  public List<ModelDescription> getModels(AiChatLogger logger)
  throws AiChatException {
    try {
      final HttpClientBuilder httpClientBuilder = _makeHttpClientBuilder();
      return _internalProvider.getModels(_options, httpClientBuilder, logger);
    
    } catch(Throwable ex) {
      // interpret failures with helpful descriptions
      final Optional<ConnectException> ce =
        ExceptionUtils.findCauseOfType(ex, ConnectException.class);
      
      // A connection refusal or an HttpException anywhere in the cause chain produces the
      // connection-failed message; anything else gets the generic message. The original exception
      // is kept as the cause in every case.
      if(ce.isPresent()) {
        final String message
          = "AI provider connection failed (baseUrl: " + _options.baseUrl
          + ", provider type: " + _options.providerType + ")";
        
        throw new AiChatException(message, ex);
      }
      
      final Optional<HttpException> he =
        ExceptionUtils.findCauseOfType(ex, HttpException.class);
      
      if(he.isPresent()) {
        final String message
          = "AI provider connection failed (baseUrl: " + _options.baseUrl
          + ", provider type: " + _options.providerType + ")";
        
        throw new AiChatException(message, ex);
      }
      
      final String message = "Failed to get available models from AI provider "
        + "(baseUrl: " + _options.baseUrl 
        + ", provider type: " + _options.providerType + ")";
      
      throw new AiChatException(message, ex);
    }
  }
  
  public String baseUrl() { return _options.baseUrl; }
  public String providerType() { return _options.providerType; }
  
  AiChatProvider.Options options() { return _options; }
  
  TokenCountEstimator getTokenCountEstimator(AiChatModel.Options modelOptions) {
    // Every model and provider type shares one generic estimator; the model options are not
    // consulted.
    return GenericTokenCountEstimator.SINGLETON;
  }
  
  synchronized ChatModel makeChatModel(
    AiChatModel.Options modelOptions,
    AiChatLogger logger,
    Map<String, String> customHeaders
  ) {
    // A fresh builder is made per call, so a proxy option changed later takes effect for models
    // built afterwards.
    final HttpClientBuilder httpClientBuilder = _makeHttpClientBuilder();
    return _internalProvider.makeChatModel(
      _options, modelOptions, httpClientBuilder, logger, customHeaders
    );
  }
  
  synchronized StreamingChatModel makeStreamingChatModel(
    AiChatModel.Options modelOptions,
    AiChatLogger logger,
    Map<String, String> customHeaders
  ) {
    final HttpClientBuilder httpClientBuilder = _makeHttpClientBuilder();
    return _internalProvider.makeStreamingChatModel(
      _options, modelOptions, httpClientBuilder, logger, customHeaders
    );
  }
  
  static Provider _makeInternalProvider(String providerType)
  throws AiChatException {
    // Lower-casing makes the type case-insensitive, so OpenAI and openai map to the same
    // implementation; a null type throws NullPointerException.
    switch(providerType.toLowerCase()) {
      case "openai": return new OpenAi();
      case "openai-responses": return new OpenAiResponses();
      case "anthropic": return new Anthropic();
      case "mistralai": return new MistralAi();
      case "ollama": return new Ollama();
      case "azureopenai": return new AzureOpenAi();
      default: break;
    };
    throw new AiChatException("Unexpected AI provider type '" + providerType + "'");
  }
  
  private HttpClientBuilder _makeHttpClientBuilder() {
    if(_options.proxy != null && ! _options.proxy.isEmpty()) {
      // Only the host and port of the proxy URI are used; with no port, scheme https gets 443 and
      // any other scheme gets 80.
      final URI proxyUri = URI.create(_options.proxy);
      final int port = proxyUri.getPort() != -1 ? proxyUri.getPort()
        : ("https".equalsIgnoreCase(proxyUri.getScheme()) ? 443 : 80);
      final InetSocketAddress address = new InetSocketAddress(proxyUri.getHost(), port);
      final HttpClient.Builder proxyBuilder = HttpClient.newBuilder().proxy(ProxySelector.of(address));
      return new JdkHttpClientBuilder().httpClientBuilder(proxyBuilder);
    }
    // Without a proxy setting, null is returned and passed on to the internal provider as is.
    return null;
  }
  
}
