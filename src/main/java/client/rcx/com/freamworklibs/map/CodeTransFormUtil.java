/*
 * Returns the city code of the first ICityCode whose ad code is a prefix of the given code, or ""
 * for a null list or no match.
 */
package client.rcx.com.freamworklibs.map;

import java.util.List;

public class CodeTransFormUtil {
    public static String getGaoDeFromTecent(String tencent, List<? extends ICityCode> cityCodeMapper) {
        if (cityCodeMapper == null) {
            return "";
        }
        for (ICityCode cityMapper : cityCodeMapper) {
            // First match wins, so "110105" matches ad code "1101"; tencent must be non-null
            // whenever the list has entries.
            if (tencent.startsWith(cityMapper.getAdCode())) {
                return cityMapper.getCityCode();
            }
        }
        return "";
    }
}
