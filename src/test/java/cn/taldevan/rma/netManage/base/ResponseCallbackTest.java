/*
 * Builds an OkHttp response by hand around a paged JSON body and feeds it to
 * QueryWarehouseInfoCallback in two steps. First parseNetworkResponse decodes the body into a
 * BaseResult whose type argument is a list of WarehouseInfoData. Then onResponse hands that result
 * to the callback's lambda. The test checks that the envelope's total comes through and that each
 * array element becomes a typed WarehouseInfoData, not a generic map.
 */
package cn.taldevan.rma.netManage.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.taldevan.rma.business.warehouse.QueryWarehouseInfoCallback;
import cn.taldevan.rma.global.data.WarehouseInfoData;
import cn.taldevan.rma.view.base.app.BaseResult;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseCallbackTest {
    @Test
    public void bodyIsDecodedIntoTheDeclaredTypeArgument() throws Exception {
        String json = "{\"code\":0,\"msg\":\"\",\"page\":1,\"pagesize\":20,\"total\":2,\"data\":["
                + "{\"autoid\":\"7\",\"warehousename\":\"一号库\",\"indexSelect\":1},"
                + "{\"autoid\":\"8\",\"warehousename\":\"二号库\"}]}";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/Warehouse/Query").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json))
                .build();
        // Collects every list the lambda receives, so told.get(0) below reads what the first
        // onResponse delivered.
        List<List<WarehouseInfoData>> told = new ArrayList<>();
        QueryWarehouseInfoCallback callback = new QueryWarehouseInfoCallback((ok, list, error) -> {
            told.add(list);
            return Unit.INSTANCE;
        });

        // parseNetworkResponse only decodes. The lambda is not called until onResponse runs with
        // the parsed result.
        BaseResult<List<WarehouseInfoData>> result = callback.parseNetworkResponse(response, 0);
        assertEquals(2, result.getTotal());
        callback.onResponse(result, 0);

        List<WarehouseInfoData> list = told.get(0);
        assertEquals(2, list.size());
        WarehouseInfoData first = list.get(0);
        assertEquals("一号库", first.getWarehousename());
        // Only the first element carries indexSelect in the JSON, so this value comes from the
        // body.
        assertEquals(1, first.getIndexSelect());
        // autoid is quoted in the JSON and read back as the string "8".
        assertEquals("8", list.get(1).getAutoid());
    }
}
