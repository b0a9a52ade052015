/*
 * Serializable wrapper around a private list of KnowledgeResult entries, reached through getResult
 * and setResult.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;
import java.util.List;

public class Knowledge implements Serializable {
    private List<KnowledgeResult> result;

    public List<KnowledgeResult> getResult() {
        return result;
    }

    public void setResult(List<KnowledgeResult> result) {
        this.result = result;
    }
}
