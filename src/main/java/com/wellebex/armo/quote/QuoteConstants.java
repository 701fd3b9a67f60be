/*
 * Translates field ids from the newer collection numbering into the ids the program uses.
 */
package com.wellebex.armo.quote;

/** 
 *  QuoteConstants.java
 */
public class QuoteConstants
{
    /**
     * 采用新采集代码，对一些字段进行了重新编号，在这里进行字段号的翻译
     * 与当前程序使用的字段号进行匹配
     * @param id   原字段号
     * @return     新字段号
     */
    public static int convertColId(int id)
    {
        int newId = id;

        // Only the listed ids are remapped, e.g. 10049 becomes 9. Any other id, such as 10051, is
        // returned unchanged.
        switch (id)
        {
        case 10049:
            newId = 9;
            break;
        case 10050:
            newId = 23;
            break;
        case 10053:
            newId = 7;
            break;
        case 10054:
            newId = 8;
            break;
        case 10057:
            newId = 25;
            break;
        case 10059:
            newId = 5;
            break;
        case 10060:
            newId = 28;
            break;
        case 10067:
            newId = 11;
            break;
        case 10070:
            newId = 24;
            break;
        case 10122:
            newId = 10033;
            break;
        default:
            break;
        }

        return newId;
    }
}
