package io.element.android.libraries.matrix.api.verification

/**
 * The emoji and the name of each number of a short authentication string, as the SAS emoji table
 * of the Matrix specification gives them (a protocol table: both devices must show the same).
 */
private val sasEmojis = listOf(
    "🐶" to "Dog", "🐱" to "Cat", "🦁" to "Lion", "🐎" to "Horse", "🦄" to "Unicorn", "🐷" to "Pig", "🐘" to "Elephant",
    "🐰" to "Rabbit", "🐼" to "Panda", "🐓" to "Rooster", "🐧" to "Penguin", "🐢" to "Turtle", "🐟" to "Fish", "🐙" to "Octopus",
    "🦋" to "Butterfly", "🌷" to "Flower", "🌳" to "Tree", "🌵" to "Cactus", "🍄" to "Mushroom", "🌏" to "Globe", "🌙" to "Moon",
    "☁️" to "Cloud", "🔥" to "Fire", "🍌" to "Banana", "🍎" to "Apple", "🍓" to "Strawberry", "🌽" to "Corn", "🍕" to "Pizza",
    "🎂" to "Cake", "❤️" to "Heart", "😀" to "Smiley", "🤖" to "Robot", "🎩" to "Hat", "👓" to "Glasses", "🔧" to "Spanner",
    "🎅" to "Santa", "👍" to "Thumbs Up", "☂️" to "Umbrella", "⌛" to "Hourglass", "⏰" to "Clock", "🎁" to "Gift",
    "💡" to "Light Bulb", "📕" to "Book", "✏️" to "Pencil", "📎" to "Paperclip", "✂️" to "Scissors", "🔒" to "Lock", "🔑" to "Key",
    "🔨" to "Hammer", "☎️" to "Telephone", "🏁" to "Flag", "🚂" to "Train", "🚲" to "Bicycle", "✈️" to "Aeroplane",
    "🚀" to "Rocket", "🏆" to "Trophy", "⚽" to "Ball", "🎸" to "Guitar", "🎺" to "Trumpet", "🔔" to "Bell", "⚓" to "Anchor",
    "🎧" to "Headphones", "📁" to "Folder", "📌" to "Pin",
)

/** The emoji of this number. */
val VerificationEmoji.emoji: String get() = sasEmojis[number].first

/** The English name of this number's emoji. */
val VerificationEmoji.description: String get() = sasEmojis[number].second
