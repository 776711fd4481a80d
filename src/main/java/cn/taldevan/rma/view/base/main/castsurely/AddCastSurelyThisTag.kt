/*
 * Fixed tag string, computed once by an immediately invoked lambda.
 */
package cn.taldevan.rma.view.base.main.castsurely

val addCastSurelyThisTag = {
    "platinumtradeorder"
}()
