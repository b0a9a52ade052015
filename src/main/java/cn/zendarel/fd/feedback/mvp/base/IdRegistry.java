/*
 * Maps resource name strings to integer view ids, handing out a new id the first time a string is
 * seen and the same id afterwards; any exception yields 0.
 */
package cn.zendarel.fd.feedback.mvp.base;

import cn.zendarel.fd.log.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IdRegistry {
  private Map<String, Integer> idMap = new HashMap<>();
  private AtomicInteger idCounter = new AtomicInteger(19999);

  protected IdRegistry() {

  }

  public Integer getId(String resourceIdString) {
    Integer result;
    try {
      result = idMap.get(resourceIdString);
      if (result == null) {
        // Counter starts at 19999, so new strings get 20000, 20001 and so on.
        result = idCounter.incrementAndGet();
        idMap.put(resourceIdString, result);
      }
    }catch (Exception e) {
      Logger2.logException(e);
      result = 0;
    }
    return result;
  }
}
