/*
 * Tests how HttpUtil reads a server reply from raw bytes, with no network involved. It turns the
 * code/message/data envelope into an HttpResult, then converts data into one bean or a list of
 * beans.
 */
package com.calmeria.shuodi.networkutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmeria.shuodi.bean.MemberBillListBean;
import com.calmeria.shuodi.bean.TagBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private static HttpResult reply(String json) throws Exception {
        // Encoded as UTF-8 so the Chinese messages and tag names also test HttpUtil's decoding.
        return HttpUtil.getHttpResult(json.getBytes("UTF-8"));
    }

    /** Code "1" (or the number 1) is success; another code carries the server's reason. */
    @Test
    public void replyEnvelope() throws Exception {
        assertTrue(reply("{\"code\":1,\"data\":\"123456\"}").isSuccess());
        assertEquals("123456", reply("{\"code\":\"1\",\"data\":\"123456\"}").getData());
        HttpResult refused = reply("{\"code\":\"0\",\"message\":\"密码错误\"}");
        assertFalse(refused.isSuccess());
        assertEquals("密码错误", refused.getMessage());
        // A refused reply yields a null bean rather than an exception.
        assertNull(HttpUtil.getResultBean(refused, TagBean.class));
    }

    /** Numbers arriving for String fields keep their digits (no "2.0", no "1.48E12"), nested lists included. */
    @Test
    public void oneBeanWithNestedList() throws Exception {
        // Numbers sit at both levels here: currentAmount and nextpage in the bean, createTime and
        // billType inside a memberBillList element.
        MemberBillListBean bean = HttpUtil.getResultBean(reply("{\"code\":\"1\",\"data\":{\"currentAmount\":50.5,"
                + "\"hasnext\":true,\"nextpage\":2,\"memberBillList\":[{\"billAmount\":\"20\",\"createTime\":1480000000000,"
                + "\"billType\":1}]}}"), MemberBillListBean.class);
        assertEquals("50.5", bean.getCurrentAmount());
        assertTrue(bean.isHasnext());
        assertEquals("2", bean.getNextpage());
        // 1480000000000 passed through a double would print as 1.48E12, so this checks the long
        // form survives.
        assertEquals("1480000000000", bean.getMemberBillList().get(0).getCreateTime());
        assertEquals("1", bean.getMemberBillList().get(0).getBillType());
    }

    @Test
    public void listOfBeans() throws Exception {
        // The second tag has no description, so a field absent from the JSON must not break
        // conversion.
        List<TagBean> tags = HttpUtil.getResultBeans(reply("{\"code\":\"1\",\"data\":[{\"tagCode\":\"k1\","
                + "\"tagName\":\"日常口语\",\"description\":\"课程\"},{\"tagCode\":\"a1\",\"tagName\":\"美式口音\"}]}"), TagBean.class);
        assertEquals(2, tags.size());
        assertEquals("日常口语", tags.get(0).getTagName());
        assertEquals("课程", tags.get(0).getDescription());
        assertEquals("a1", tags.get(1).getTagCode());
    }
}
