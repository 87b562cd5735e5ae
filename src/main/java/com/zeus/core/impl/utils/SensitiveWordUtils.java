/*
 * Finds and masks words from a word list stored as an app asset, using a character tree of nested
 * HashMaps. initSensitiveWords must run first: it reads the asset one word per line and builds the
 * tree into the instance field. Before that, or if the asset could not be opened, every check
 * finds nothing. checkSensitiveWord walks the tree from one start position and returns a match
 * length. getSensitiveWord and isContainsSensitiveWord scan every start position with it, and
 * replaceSensitiveWord masks each found word. A matchType equal to minMatchType gives
 * shortest-match behaviour, and any other value gives longest-match behaviour.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordUtils {
    //读取敏感词库文件名称
    private static final String SENSITIVE_FILE = "zeus_sensitive_words";
    /**
     * checkSensitiveWord compares matchType with minMatchType at call time. Because these fields
     * are public and not final, reassigning them changes which value means shortest match.
     */
    public static int minMatchType = 1;      //最小的匹配规则
    public static int maxMatchType = 2;      //最大匹配规则
    /**
     * Root of the tree. Keys are Character values for the next letter, and each child map also
     * holds the String key "isEnd", set to "1" when a word ends there. A char key never equals
     * that String key, so the two do not collide.
     */
    private HashMap<String, Object> sensitiveWordMap;

    //根据敏感词库的数据构建敏感词Map
    private void addSensitiveWordToHashMap(Set<String> keyWordSet) {
        // Replaces any earlier tree rather than merging into it. For the words "ab" and "abc": a
        // -> {isEnd 0, b -> {isEnd 1, c -> {isEnd 1}}}.
        sensitiveWordMap = new HashMap<>(keyWordSet.size());
        for (String key : keyWordSet) {
            Map nowMap = sensitiveWordMap;
            for (int i = 0; i < key.length(); i++) {
                char keyChar = key.charAt(i);
                Object wordMap = nowMap.get(keyChar);

                // A shared prefix reuses the existing node, so "ab" and "abc" share nodes a and b.
                if (wordMap != null) {
                    nowMap = (Map) wordMap;
                } else {
                    Map<String, String> newWordMap = new HashMap<>();
                    newWordMap.put("isEnd", "0");
                    nowMap.put(keyChar, newWordMap);
                    nowMap = newWordMap;
                }

                // This is set after stepping into the node. A node first created as "0" for a
                // longer word is therefore raised to "1" when a shorter word ends there.
                if (i == key.length() - 1) {
                    nowMap.put("isEnd", "1");
                }
            }
        }
    }

    /**
     * 检查文字中是否包含敏感字符
     *
     * @param text      待验证文本
     * @param beginIdx  开始位置
     * @param matchType 敏感词匹配规则
     * @return int      0无敏感词 非零为敏感词长度
     */
    private int checkSensitiveWord(String text, int beginIdx, int matchType) {
        boolean flag = false;    //敏感词结束标识位：用于敏感词只有1位的情况
        int matchFlag = 0;     //匹配标识数默认为0
        int endFlag = 0;     //最后一个完整敏感词的长度
        char word;
        Map nowMap = sensitiveWordMap;
        if (nowMap == null) {
            return 0;
        }

        // Min match stops at the first complete word. Max match keeps walking while the trie has a
        // next character, and gives the length of the last complete word it passed. Returns 0
        // when no complete word was reached.
        for (int i = beginIdx; i < text.length(); i++) {
            word = text.charAt(i);
            // The char is boxed to Character here, just as in addSensitiveWordToHashMap, which is
            // what lets the lookup find the node.
            nowMap = (Map) nowMap.get(word);     //获取指定key
            if (nowMap != null) {     //存在，则判断是否为最后一个
                matchFlag++;     //找到相应key，匹配标识+1
                if ("1".equals(nowMap.get("isEnd"))) {       //如果为最后一个，标记已匹配到完整敏感词
                    flag = true;       //结束标志位为true
                    endFlag = matchFlag;
                    if (minMatchType == matchType) {
                        //最小规则，直接返回
                        break;
                    }
                }
            } else {     //不存在，直接返回
                break;
            }
        }

        // With the words "ab" and "abc", starting at index 0: "abcd" returns 2 for min match and 3
        // for max match. "abx" returns 2 for both. "a" returns 0, because no word ends after one
        // character.
        if (matchFlag < 1 || !flag) {
            matchFlag = 0;
        } else {
            matchFlag = endFlag;
        }

        return matchFlag;
    }

    //替换敏感字字符
    private String getReplaceChars(String replaceChar, int length) {
        String resultReplace = replaceChar;
        // Repeats replaceChar length times, so "*" and 3 give "***". A multi-character replaceChar
        // makes the mask longer than the word.
        for (int i = 1; i < length; i++) {
            resultReplace += replaceChar;
        }

        return resultReplace;
    }

    /**
     * 读取敏感词文件，将内容添加到set集合中
     */
    private Set<String> readSensitiveWordFile(Context context, String path) {
        Set<String> sensitiveWordSet = null;
        Reader reader = null;
        BufferedReader bufferedReader = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                // If opening fails with IOException, the trace is printed and the set stays null.
                // If a later read fails, the set keeps the lines read so far. Lines are kept
                // exactly as written, including any spaces, and blank lines are skipped.
                reader = new InputStreamReader(context.getAssets().open(path));
                bufferedReader = new BufferedReader(reader);
                sensitiveWordSet = new HashSet<>();
                String txt;
                while ((txt = bufferedReader.readLine()) != null) {
                    if (!TextUtils.isEmpty(txt)) {
                        sensitiveWordSet.add(txt);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(reader);
                IoUtils.close(bufferedReader);
            }
        }

        return sensitiveWordSet;
    }

    /**
     * 获取匹配的敏感词
     */
    public Set<String> getSensitiveWord(String txt, int matchType) {
        Set<String> sensitiveWordList = new HashSet<>();
        for (int i = 0; i < txt.length(); i++) {
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                // Setting i to the match's last index, before the loop increments it, keeps the
                // scan from overlapping: after "abc" is found at 0, the next check starts at 3.
                // The result is a set, so a repeated word appears once.
                sensitiveWordList.add(txt.substring(i, i + length));
                i = i + length - 1;
            }
        }

        return sensitiveWordList;
    }

    /**
     * 初始化敏感词
     */
    public void initSensitiveWords(Context context) {
        // A null return, meaning the asset could not be opened, leaves any earlier tree in place.
        Set<String> sensitiveWordSet = readSensitiveWordFile(context, SENSITIVE_FILE);
        if (null != sensitiveWordSet) {
            addSensitiveWordToHashMap(sensitiveWordSet);
        }
    }

    /**
     * 判断是否包含敏感词
     */
    public boolean isContainsSensitiveWord(String txt, int matchType) {
        boolean flag = false;
        // Every start index is checked, even after a hit. Min and max matching return nonzero at
        // the same start positions, so the answer does not depend on matchType.
        for (int i = 0; i < txt.length(); i++) {
            int matchFlag = this.checkSensitiveWord(txt, i, matchType); //判断是否包含敏感字符
            if (matchFlag > 0) {    //大于0存在，返回true
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 替换敏感词
     */
    public String replaceSensitiveWord(String originalText, int matchType, String replaceChar) {
        String resultTxt = originalText;
        //获取所有的敏感词
        Set<String> set = getSensitiveWord(resultTxt, matchType);
        Iterator<String> iterator = set.iterator();
        String word;
        String replaceString = "";
        while (iterator.hasNext()) {
            word = iterator.next();
            replaceString = getReplaceChars(replaceChar, word.length());
            // String.replace masks every literal occurrence of the word anywhere in the current
            // text, not only the positions where the scan found it.
            resultTxt = resultTxt.replace(word, replaceString);
        }

        return resultTxt;
    }
}
