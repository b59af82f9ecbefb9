// Pay/payCardList
