/*
 * Builds the quote subscription request and reads the two kinds of reply. buildSubscriptPacket
 * wraps goods codes, a token and a login id into a Packet40 tagged with the subscription class
 * number. analySubscriptRsp reads a 4-byte big-endian count followed by fixed 66-byte goods
 * records. splitQuoteGoods renders a quote push as hex text, cuts it into field blocks with
 * regexes, and hands each field number and its ASCII value to getQuoteTikField, which stores the
 * value under a named key. All members sit in a companion object with no shared state, so they can
 * be called in any order.
 */
package cn.taldevan.rma.business.quote.adapter

import cn.taldevan.rma.business.quote.models.MoQuotaSubscriptReq
import cn.taldevan.rma.business.quote.models.MoQuoteSubscriptGoodsInfo
import cn.taldevan.rma.netcore.packet.Packet40
import cn.taldevan.rma.protobuf.classNumber.ClassNumber
import java.nio.ByteBuffer
import java.nio.ByteOrder

class QuoteAdapter {
    companion object {
        /**
         * Each goods code becomes one MoQuoteSubscriptGoodsInfo. Because the input is a Set,
         * duplicate codes are already gone. The count sent is the list size, so an empty set
         * yields a request with count 0 and no items.
         */
        fun buildSubscriptPacket(
            goodsCodes: Set<String>,
            token: String,
            loginID: Long
        ): Packet40 {
            val goodsList = mutableListOf<MoQuoteSubscriptGoodsInfo>()

            goodsCodes.forEach {
                val moGoodsItem = MoQuoteSubscriptGoodsInfo(
                    goodsCode = it
                )
                goodsList.add(moGoodsItem)
            }

            val quotaSubscriptReq =
                MoQuotaSubscriptReq(loginID, token, goodsList.size, goodsList)

            // The class number is narrowed to a byte, the short argument is always 0, and the body
            // is whatever MoQuotaSubscriptReq.getData serializes.
            return Packet40(
                ClassNumber.MainClassNumber_Quota_SubscriptReq.toByte(),
                0.toShort(),
                quotaSubscriptReq.getData()
            )
        }

        // 解析订阅回复报文
        fun analySubscriptRsp(packet: Packet40):
                Triple<Boolean, Error?, MutableList<MoQuoteSubscriptGoodsInfo>?> {
            // The Triple holds a success flag, an error and the parsed goods. Only the success
            // path returns a non-null list, and empty content fails here before any header read.
            if (packet.content.isEmpty()) {
                return Triple(false, Error("实时行情订阅回复报文错误"), null)
            }

            // The first four bytes are read as a signed big-endian int holding the result count.
            val subResultCount = ByteBuffer.wrap(packet.content.sliceArray(0..3), 0, 4)
                .order(ByteOrder.BIG_ENDIAN).int

            // The counts -1, -2 and -3 are each reported as a subscription failure with no goods.
            if (subResultCount == -1 ||
                subResultCount == -2 ||
                subResultCount == -3
            ) {
                return Triple(false, Error("订阅失败"), null)
            }

            // The count is checked against how many whole 66-byte records fit after the 4-byte
            // header. For example, 136 bytes of content gives (136-4)/66 = 2, so a count of 3 is
            // rejected and 2 or less passes. Integer division ignores a trailing partial record.
            if (subResultCount > (packet.content.size - 4) / 66) {
                return Triple(false, Error("订阅返回数量错误"), null)
            }

            val subResultGoods = mutableListOf<MoQuoteSubscriptGoodsInfo>()
            // The loop walks the content in 66-byte steps from offset 4 to the end instead of
            // stopping at the count. With 136 bytes it reads records at offsets 4 and 70. If a
            // slice runs past the end, the exception is printed and the records gathered so far
            // are still returned with success true.
            try {
                (4 until packet.content.size step 66).forEach {
                    val moQuoteSubscriptGoodsInfo =
                        MoQuoteSubscriptGoodsInfo(packet.content.sliceArray(it until (it + 66)))
                    subResultGoods.add(moQuoteSubscriptGoodsInfo)
                }
            } catch (e: Exception) {
                print(e)
            }

            return Triple(true, null, subResultGoods)
        }

        /**
         * Returns null only for empty input. Otherwise it returns a list, possibly empty, with one
         * map per field block found.
         */
        fun splitQuoteGoods(data: ByteArray): MutableList<MutableMap<String, String>>? {
            if (data.isEmpty()) {
                return null
            }

            // These patterns are lazy, so each match stops at the nearest closing marker. A block
            // runs from a 10 byte to the next 11. A field number runs from 01 to the next 02. A
            // value runs from 02 to the next 01 or 11.
            val fieldsRegex = "10\\s.*?11".toRegex()
            val fieldContentRegex = "01\\s.*?02".toRegex()
            val bArrayRegex = "02\\s.*?01|02\\s.*?11".toRegex()
            // 解码报文
            val strGoods = data.joinToString(separator = " ") {
                // Masking with 0xff turns negative bytes into 0..255, and padding keeps every byte
                // at exactly two lowercase hex digits. For example, bytes 0x10, 0x01, -1 become
                // "10 01 ff". The fixed three-characters-per-byte layout is what the substring and
                // slice offsets below rely on.
                var hex = Integer.toHexString(it.toInt() and 0xff)
                if (hex.length == 1)
                    hex = "0$hex"
                hex
            }

            // 解析报文
            val goodsInfos = mutableListOf<MutableMap<String, String>>()
            // These regexes have no capture groups, so groupValues holds only the whole match.
            // Flattening therefore gives exactly one string per field block.
            val goodsQuotes = fieldsRegex.findAll(strGoods).toList().flatMap {
                it.groupValues
            } as MutableList<String>

            goodsQuotes.forEach {
                // Field numbers and values are paired by position within a block, so the i-th
                // number goes with the i-th value.
                val fieldNoList = fieldContentRegex.findAll(it).toList().flatMap {
                    it.groupValues
                }

                val fieldContentList = bArrayRegex.findAll(it).toList().flatMap {
                    it.groupValues
                }

                val goodsQuoteTik = mutableMapOf<String, String>()

                fieldNoList.indices.forEach {
                    // Characters 3 and 4 are the two hex digits right after "01 ", the byte
                    // following the marker. For example, "01 21 02" yields 0x21 = 33, which is
                    // stored as goodscode.
                    val fieldNo = fieldNoList[it].substring(3, 5).toInt(16)
                    val str = fieldContentList[it]
                    // Dropping the leading "02 " and the trailing " 01" or " 11" leaves only the
                    // value bytes. For example, "02 41 42 11" becomes "41 42", which gives bytes
                    // 0x41 and 0x42.
                    val byteArrMessage =
                        str.slice(3 until str.length - 3).split(" ")
                            .map { it.toInt(16).toByte() }.toByteArray()
                    // With US_ASCII each value byte becomes exactly one character.
                    val strMessage = String(byteArrMessage, Charsets.US_ASCII)
                    getQuoteTikField(goodsQuoteTik, fieldNo, strMessage)
                }

                // Every block adds a map, even one whose field numbers all went unmatched.
                goodsInfos.add(goodsQuoteTik)
            }

            return goodsInfos
        }

        /**
         * Writes strMessage into the map under the key tied to fieldNo. Numbers with no branch,
         * such as 34, 127, 143 or 159, are dropped silently. A number that repeats in one block
         * overwrites the earlier value.
         */
        private fun getQuoteTikField(
            goodsQuoteTik: MutableMap<String, String>,
            fieldNo: Int,
            strMessage: String
        ) {
            when (fieldNo) {
                33 -> goodsQuoteTik["goodscode"] = strMessage
                36 -> goodsQuoteTik["last"] = strMessage
                37 -> goodsQuoteTik["lastvolume"] = strMessage
                40 -> goodsQuoteTik["totalvolume"] = strMessage
                41 -> goodsQuoteTik["totalturnover"] = strMessage
                43 -> goodsQuoteTik["preclose"] = strMessage
                44 -> goodsQuoteTik["highest"] = strMessage
                45 -> goodsQuoteTik["lowest"] = strMessage
                46 -> goodsQuoteTik["opened"] = strMessage
                50 -> goodsQuoteTik["presettle"] = strMessage
                51 -> goodsQuoteTik["settle"] = strMessage
                53 -> goodsQuoteTik["limithigh"] = strMessage
                54 -> goodsQuoteTik["limitlow"] = strMessage
                60 -> goodsQuoteTik["preholdvolume"] = strMessage
                64 -> goodsQuoteTik["date"] = strMessage
                66 -> goodsQuoteTik["bid"] = strMessage
                67 -> goodsQuoteTik["bid2"] = strMessage
                68 -> goodsQuoteTik["bid3"] = strMessage
                69 -> goodsQuoteTik["bid4"] = strMessage
                70 -> goodsQuoteTik["bid5"] = strMessage
                71 -> goodsQuoteTik["bidvolume"] = strMessage
                72 -> goodsQuoteTik["bidvolume2"] = strMessage
                73 -> goodsQuoteTik["bidvolume3"] = strMessage
                74 -> goodsQuoteTik["bidvolume4"] = strMessage
                75 -> goodsQuoteTik["bidvolume5"] = strMessage
                76 -> goodsQuoteTik["ask"] = strMessage
                77 -> goodsQuoteTik["ask2"] = strMessage
                78 -> goodsQuoteTik["ask3"] = strMessage
                79 -> goodsQuoteTik["ask4"] = strMessage
                80 -> goodsQuoteTik["ask5"] = strMessage
                81 -> goodsQuoteTik["askvolume"] = strMessage
                82 -> goodsQuoteTik["askvolume2"] = strMessage
                83 -> goodsQuoteTik["askvolume3"] = strMessage
                84 -> goodsQuoteTik["askvolume4"] = strMessage
                85 -> goodsQuoteTik["askvolume5"] = strMessage
                86 -> goodsQuoteTik["exchangecode"] = strMessage
                89 -> goodsQuoteTik["bidqueueinfo"] = strMessage
                90 -> goodsQuoteTik["askqueueinfo"] = strMessage
                91 -> goodsQuoteTik["holdvolume"] = strMessage
                92 -> goodsQuoteTik["exerciseprice"] = strMessage
                97 -> goodsQuoteTik["time"] = strMessage
                107 -> goodsQuoteTik["publictradetype"] = strMessage

                // Numbers 112 to 121 fill the first five bid order strings and then the first five
                // ask order strings.
                112 -> goodsQuoteTik["strbidorder"] = strMessage
                113 -> goodsQuoteTik["strbidorder2"] = strMessage
                114 -> goodsQuoteTik["strbidorder3"] = strMessage
                115 -> goodsQuoteTik["strbidorder4"] = strMessage
                116 -> goodsQuoteTik["strbidorder5"] = strMessage

                117 -> goodsQuoteTik["straskorder"] = strMessage
                118 -> goodsQuoteTik["straskorder2"] = strMessage
                119 -> goodsQuoteTik["straskorder3"] = strMessage
                120 -> goodsQuoteTik["straskorder4"] = strMessage
                121 -> goodsQuoteTik["straskorder5"] = strMessage
                122 -> goodsQuoteTik["inventory"] = strMessage
                123 -> goodsQuoteTik["orderid "] = strMessage
                124 -> goodsQuoteTik["exchangedate"] = strMessage
                125 -> goodsQuoteTik["putoptionpremiums"] = strMessage
                126 -> goodsQuoteTik["putoptionpremiums2"] = strMessage
                128 -> goodsQuoteTik["putoptionpremiums3"] = strMessage
                129 -> goodsQuoteTik["putoptionpremiums4"] = strMessage
                130 -> goodsQuoteTik["putoptionpremiums5"] = strMessage
                131 -> goodsQuoteTik["calloptionpremiums"] = strMessage
                132 -> goodsQuoteTik["calloptionpremiums2"] = strMessage
                133 -> goodsQuoteTik["calloptionpremiums3"] = strMessage
                134 -> goodsQuoteTik["calloptionpremiums4"] = strMessage
                135 -> goodsQuoteTik["calloptionpremiums5"] = strMessage
                136 -> goodsQuoteTik["nontotalvolume"] = strMessage
                137 -> goodsQuoteTik["nontotalholdervolume"] = strMessage
                138 -> goodsQuoteTik["nontotalturnover"] = strMessage
                139 -> goodsQuoteTik["nontotallot"] = strMessage
                140 -> goodsQuoteTik["markprice"] = strMessage
                141 -> goodsQuoteTik["fundsrate"] = strMessage
                // Bid price levels are not numbered in order: bid8 to bid10 come from 142, 144 and
                // 145, while bid6 and bid7 come from 172 and 173 further down.
                142 -> goodsQuoteTik["bid8"] = strMessage
                144 -> goodsQuoteTik["bid9"] = strMessage
                145 -> goodsQuoteTik["bid10"] = strMessage
                146 -> goodsQuoteTik["bidvolume6"] = strMessage
                147 -> goodsQuoteTik["bidvolume7"] = strMessage
                148 -> goodsQuoteTik["bidvolume8"] = strMessage
                149 -> goodsQuoteTik["bidvolume9"] = strMessage
                150 -> goodsQuoteTik["bidvolume10"] = strMessage
                151 -> goodsQuoteTik["ask6"] = strMessage
                152 -> goodsQuoteTik["ask7"] = strMessage
                153 -> goodsQuoteTik["ask8"] = strMessage
                154 -> goodsQuoteTik["ask9"] = strMessage
                155 -> goodsQuoteTik["ask10"] = strMessage
                156 -> goodsQuoteTik["askvolume6"] = strMessage
                157 -> goodsQuoteTik["askvolume7"] = strMessage
                158 -> goodsQuoteTik["askvolume8"] = strMessage
                160 -> goodsQuoteTik["askvolume9"] = strMessage
                161 -> goodsQuoteTik["askvolume10"] = strMessage
                162 -> goodsQuoteTik["strbidorder6"] = strMessage
                163 -> goodsQuoteTik["strbidorder7"] = strMessage
                164 -> goodsQuoteTik["strbidorder8"] = strMessage
                165 -> goodsQuoteTik["strbidorder9"] = strMessage
                166 -> goodsQuoteTik["strbidorder10"] = strMessage
                167 -> goodsQuoteTik["straskorder6"] = strMessage
                168 -> goodsQuoteTik["straskorder7"] = strMessage
                169 -> goodsQuoteTik["straskorder8"] = strMessage
                170 -> goodsQuoteTik["straskorder9"] = strMessage
                171 -> goodsQuoteTik["straskorder10"] = strMessage
                172 -> goodsQuoteTik["bid6"] = strMessage
                173 -> goodsQuoteTik["bid7"] = strMessage

                // Numbers 174 to 193 fill ten bid order volumes and then ten ask order volumes,
                // one key per number in sequence.
                174 -> goodsQuoteTik["bidordervol1"] = strMessage
                175 -> goodsQuoteTik["bidordervol2"] = strMessage
                176 -> goodsQuoteTik["bidordervol3"] = strMessage
                177 -> goodsQuoteTik["bidordervol4"] = strMessage
                178 -> goodsQuoteTik["bidordervol5"] = strMessage
                179 -> goodsQuoteTik["bidordervol6"] = strMessage
                180 -> goodsQuoteTik["bidordervol7"] = strMessage
                181 -> goodsQuoteTik["bidordervol8"] = strMessage
                182 -> goodsQuoteTik["bidordervol9"] = strMessage
                183 -> goodsQuoteTik["bidordervol10"] = strMessage
                184 -> goodsQuoteTik["askordervol1"] = strMessage
                185 -> goodsQuoteTik["askordervol2"] = strMessage
                186 -> goodsQuoteTik["askordervol3"] = strMessage
                187 -> goodsQuoteTik["askordervol4"] = strMessage
                188 -> goodsQuoteTik["askordervol5"] = strMessage
                189 -> goodsQuoteTik["askordervol6"] = strMessage
                190 -> goodsQuoteTik["askordervol7"] = strMessage
                191 -> goodsQuoteTik["askordervol8"] = strMessage
                192 -> goodsQuoteTik["askordervol9"] = strMessage
                193 -> goodsQuoteTik["askordervol10"] = strMessage
            }
        }
    }
}
