package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.account.HomeAssetCache;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.io.InputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;

// uploads a home asset image from the raw request body. the connector relays the bytes to the
// service and caches them locally under the SHA-256 the service returns.
public class HandlerUploadHomeAsset {
    
    /**
     * the upload RPC gets 60 seconds; base64 grows the 1048576-byte cap to 1398104 characters of
     * JSON text
     */
    private static final Duration UPLOAD_TIMEOUT = Duration.ofSeconds(60);

    /**
     * every outcome is answered as JSON: expected problems go under "ok" with a "problem" key,
     * unexpected failures under "error"
     */
    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            byte[] data;
            try(InputStream in = ctx.bodyInputStream()){
                //reads one byte past the limit so oversized uploads can be detected
                data=in.readNBytes(HomeAssetCache.MAX_BYTES+1);
            }
            //validate before the round trip
            if(data.length>HomeAssetCache.MAX_BYTES){
                ctx.json(Map.of("ok",Map.of("problem","too-large")));
                return;
            }
            // rejects bytes for which HomeAssetCache.contentTypeOf finds no content type
            if(HomeAssetCache.contentTypeOf(data)==null){
                ctx.json(Map.of("ok",Map.of("problem","not-an-image")));
                return;
            }
            AccountRoot accountRoot=sess.getAccountRoot();
            JSONObject accountInfo=accountRoot.getAccountInfo();
            //need a signed-in account to sync the asset
            if(accountInfo==null){
                ctx.json(Map.of("ok",Map.of("problem","not-signed-in")));
                return;
            }
            // getString throws if "id" is missing, which lands in the catch below
            String accountId=accountInfo.getString("id");
            JSONObject payload=new JSONObject()
                .put("accountId",accountId)
                .put("accessToken",accountRoot.getAccessToken())
                .put("machineId",sess.getMachineId())
                .put("installId",conn.getInstallId())
                .put("data",Base64.getEncoder().encodeToString(data));
            JSONObject response=ServiceRpc.accountRpc(sess,conn,"organization-asset-put",payload,UPLOAD_TIMEOUT);
            // a service-side error string is passed to the client as a problem, not logged as a
            // bug
            if(response.has("error")){
                ctx.json(Map.of("ok",Map.of("problem",response.getString("error"))));
                return;
            }
            JSONObject body=response.getJSONObject("ok");
            String sha256=body.getString("sha256");
            //cache under the returned SHA so the UI can load it immediately
            new HomeAssetCache(accountRoot).write(sha256,data);
            ctx.json(Map.of("ok",Map.of("sha256",sha256)));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
