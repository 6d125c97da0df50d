/*
 * Models the text updates as a sealed class of value holders with field-by-field equals, hashCode
 * and toString. Positions are given as unsigned UTF-16 code unit offsets. Select carries only a
 * start and an end offset. ReplaceAll also carries replacement HTML as a list of unsigned 16-bit
 * values.
 */
package uniffi.wysiwyg_composer

sealed class TextUpdate

{
    // Equality and hashing use both offsets, so a selection from 2 to 5 differs from one from 5 to
    // 2.
    class Select(
        val startUtf16Codeunit: kotlin.UInt, 
        val endUtf16Codeunit: kotlin.UInt) : TextUpdate(){
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Select) return false
            
            if (startUtf16Codeunit != other.startUtf16Codeunit) return false
            if (endUtf16Codeunit != other.endUtf16Codeunit) return false
            return true
        }

        override fun hashCode(): Int {
            var result = startUtf16Codeunit.hashCode()
            result = 31 * result + endUtf16Codeunit.hashCode()
            return result
        }

        override fun toString(): String {
            return "Select(startUtf16Codeunit=$startUtf16Codeunit, endUtf16Codeunit=$endUtf16Codeunit)"
        }
    }
    // The HTML arrives as a List of UShort rather than a String, so equality and hashing go
    // element by element over that list.
    class ReplaceAll(
        val replacementHtml: List<kotlin.UShort>, 
        val startUtf16Codeunit: kotlin.UInt, 
        val endUtf16Codeunit: kotlin.UInt) : TextUpdate(){
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReplaceAll) return false
            
            // Element-wise and order-sensitive: two lists of the same values in a different order
            // are unequal.
            if (replacementHtml != other.replacementHtml) return false
            if (startUtf16Codeunit != other.startUtf16Codeunit) return false
            if (endUtf16Codeunit != other.endUtf16Codeunit) return false
            return true
        }

        override fun hashCode(): Int {
            var result = replacementHtml.hashCode()
            result = 31 * result + startUtf16Codeunit.hashCode()
            result = 31 * result + endUtf16Codeunit.hashCode()
            return result
        }

        override fun toString(): String {
            return "ReplaceAll(replacementHtml=$replacementHtml, startUtf16Codeunit=$startUtf16Codeunit, endUtf16Codeunit=$endUtf16Codeunit)"
        }
    }
}
